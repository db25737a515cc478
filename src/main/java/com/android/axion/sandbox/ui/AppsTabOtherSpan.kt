/*
 * Lets an item-based span function be called with a grid index. The index is resolved to its item
 * in items, and the scope is forwarded without change.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class AppsTabOtherSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Resolves index i to its item and passes the scope through unchanged to span.
     */
    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan = span(scope, items[i])
}
