/*
 * An index-to-content-type adapter for VaultFile items; an index outside items throws before
 * contentType runs.
 */
package com.android.axion.sandbox.ui

import com.android.axion.sandbox.io.VaultFile

internal class FileItemTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<VaultFile>,
) : (Int) -> Any? {
    /**
     * Maps a grid index to the content type of the item there.
     */
    override fun invoke(itemIndex: Int): Any? = contentType(items[itemIndex])
}
