/*
 * Turns an item-based key function into an index-based one by reading items[itemIndex].
 */
package com.android.axion.sandbox.ui

import com.android.axion.sandbox.io.VaultFile

internal class ItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<VaultFile>,
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = key(items[itemIndex])
}
