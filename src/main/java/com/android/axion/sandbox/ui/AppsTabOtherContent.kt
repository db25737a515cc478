/*
 * Renders one cell of a lazy app grid. The index selects an AppInfo, and AppGridItem shows it with
 * a click action bound to the caller's selection and sheet-visibility states.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AppsTabOtherContent(
    private val items: List<AppInfo>,
    private val selectedApp: MutableState<AppInfo?>,
    private val showBottomSheet: MutableState<Boolean>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        with(scope) {
            // An index at or beyond items.size throws here, so the grid must not ask for more
            // cells than the list holds.
            val appInfo = items[index]
            // Keyed on appInfo, the click action is rebuilt only when this slot's item changes. A
            // slot reused for another app then never selects the old one.
            val onAppClick = remember(appInfo) {
                AppsTabOtherSelectAction(appInfo, selectedApp, showBottomSheet)
            }
            AppGridItem(appInfo, onAppClick)
        }
    }
}
