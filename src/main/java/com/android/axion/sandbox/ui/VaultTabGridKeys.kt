/*
 * Adapts an item-based key lambda to the grid's index-based key callback.
 */
package com.android.axion.sandbox.ui

import com.android.axion.sandbox.io.VaultFile

internal class VaultTabGridKeys(
    private val key: (Any?) -> Any?,
    private val items: List<VaultFile>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
