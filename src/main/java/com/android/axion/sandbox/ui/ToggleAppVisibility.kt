/*
 * Flips an app's hidden state, updates the selected app to match, then reloads the app list.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun toggleAppVisibility(
    app: AppInfo,
    context: Context,
    reloadApps: () -> Unit,
    selectedApp: MutableState<AppInfo?>,
) {
    val newHiddenState = !app.isHidden
    toggleAppHidden(context, app.packageName, newHiddenState)

    // When unhiding, the launcher-hidden flag is left as it was.
    if (!newHiddenState) {
        setSelectedApp(selectedApp, app.copy(isHidden = false))
    } else {
        // A hidden app no longer needs its separate launcher-hidden flag.
        toggleAppLauncherHidden(context, app.packageName, false)
        // The selected copy mirrors both stored flags without waiting for the reload.
        setSelectedApp(selectedApp, app.copy(isHidden = true, isLauncherHidden = false))
    }

    reloadApps()
}
