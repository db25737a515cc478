/*
 * A grid click action for one app. Invoking it stores the app as the selection, then raises the
 * sheet flag; repeated calls rewrite the same values.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState

/**
 * Click handler for one grid item. It selects the app and opens the bottom sheet.
 */
internal class AppsTabLauncherHiddenSelectAction(
    private val app: AppInfo,
    private val selectedApp: MutableState<AppInfo?>,
    private val showBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = selectAndShow()

    private fun selectAndShow() {
        // The app is set before the sheet flag, so a reader that sees the flag also sees this app.
        selectedApp.apply { value = app }
        // This only ever sets the flag to true; nothing here clears it.
        showBottomSheet.apply { value = true }
    }
}
