/*
 * Builds the content of one app cell in a lazy grid from its index, pairing the app with a select
 * action that writes to the shared selected-app and bottom-sheet states.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AppsTabGridItemContent(
    private val items: List<AppInfo>,
    private val selectedAppState: MutableState<AppInfo?>,
    private val showBottomSheetState: MutableState<Boolean>,
): @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item: AppInfo = this.items[index]

        // Keyed on the item, so a new action object is built only when this cell's app changes.
        val action = remember(item) {
            AppsTabGridItemSelectAction(item, selectedAppState, showBottomSheetState)
        }
        AppGridItem(item = item, action = action)
    }
}
