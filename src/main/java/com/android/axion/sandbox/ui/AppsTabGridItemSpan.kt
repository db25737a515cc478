/*
 * Adapts an item-based span lambda, which takes the span scope as receiver, to the grid's
 * index-based span callback.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class AppsTabGridItemSpan(
    private val span: LazyGridItemSpanScope.(
        item: AppInfo
    ) -> GridItemSpan,
    private val items: List<AppInfo>,
): (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * The parameter named items is the span scope; this.items is the app list.
     */
    override fun invoke(items: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return this.span(items, this.items[index])
    }
}
