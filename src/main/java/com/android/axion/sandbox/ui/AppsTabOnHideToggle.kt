/*
 * Flips an app's hidden flag, then publishes an updated copy as the selected app; if the toggle
 * throws, the state is left unchanged.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState

private suspend fun appsTabOnHideToggle(
    context: Context,
    app: AppInfo,
    selectedApp: MutableState<AppInfo?>
) {
    val isHidden = !app.isHidden

    toggleAppHidden(context, app.packageName, isHidden)

    if (!isHidden) {
        selectedApp.value = app.copy(isHidden = false)
    } else {
        // Hiding also clears launcher-hidden, so this call leaves at most one of the two flags
        // set; a launcher-hidden app ends as hidden=true, launcherHidden=false.
        toggleAppLauncherHidden(context, app.packageName, isLauncherHidden = false)
        selectedApp.value = app.copy(isHidden = true, isLauncherHidden = false)
    }
}
