/*
 * Adapts an item-based span function to the index form a lazy grid asks for, over VaultFile items.
 * The index picks the file, and the span scope passes through untouched.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.android.axion.sandbox.io.VaultFile

internal class FileItemSpanMapper(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<VaultFile>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Same lookup as the first span mapper; an index outside items throws before span is called.
     */
    override fun invoke(spanScope: LazyGridItemSpanScope, itemIndex: Int): GridItemSpan = span(spanScope, items[itemIndex])
}
