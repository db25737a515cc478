/*
 * Flips an app's launcher-hidden flag, then publishes an updated copy as the selected app.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState

private suspend fun appsTabOnLauncherHideToggle(
    context: Context,
    app: AppInfo,
    selectedApp: MutableState<AppInfo?>
) {
    val isLauncherHidden = !app.isLauncherHidden

    toggleAppLauncherHidden(context, app.packageName, isLauncherHidden)

    if (!isLauncherHidden) {
        selectedApp.value = app.copy(isLauncherHidden = false)
    } else {
        // Launcher-hiding clears the full hidden flag, so a hidden app ends as
        // launcherHidden=true, hidden=false.
        toggleAppHidden(context, app.packageName, isHidden = false)
        selectedApp.value = app.copy(isLauncherHidden = true, isHidden = false)
    }
}
