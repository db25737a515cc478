/*
 * Adapts an item-based content-type lambda to the grid's index-based callback by reading
 * items[index].
 */
package com.android.axion.sandbox.ui

import com.android.axion.sandbox.io.VaultFile

internal class VaultTabGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<VaultFile>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
