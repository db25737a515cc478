/*
 * An index-to-key adapter for a grid of VaultFile items; key receives items[itemIndex], never the
 * index itself.
 */
package com.android.axion.sandbox.ui

import com.android.axion.sandbox.io.VaultFile

internal class FileItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<VaultFile>,
) : (Int) -> Any? {
    /**
     * Maps a grid index to the key of the item there; index must be in range.
     */
    override fun invoke(itemIndex: Int): Any? = key(items[itemIndex])
}
