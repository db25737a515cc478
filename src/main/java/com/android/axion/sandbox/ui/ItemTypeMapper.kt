/*
 * Turns an item-based content-type function into an index-based one by reading items[itemIndex].
 */
package com.android.axion.sandbox.ui

import com.android.axion.sandbox.io.VaultFile

internal class ItemTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<VaultFile>,
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = contentType(items[itemIndex])
}
