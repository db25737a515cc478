/*
 * Adapts an item-based span lambda to the grid's index-based span callback, passing the span scope
 * through so the lambda can read values such as maxLineSpan.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.android.axion.sandbox.io.VaultFile

internal class VaultTabGridSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<VaultFile>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
