/*
 * Adapts an item-based span function to the index-based form a lazy grid calls. It passes the span
 * scope through unchanged along with items[itemIndex].
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.android.axion.sandbox.io.VaultFile

internal class ItemSpanMapper(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<VaultFile>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(spanScope: LazyGridItemSpanScope, itemIndex: Int): GridItemSpan = span(spanScope, items[itemIndex])
}
