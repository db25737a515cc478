/*
 * Flips an app's launcher-hidden flag, sets the selection to a copy showing the change, then
 * reloads the apps.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun toggleLauncherHiddenAction(
    context: Context,
    app: AppInfo,
    selectionState: MutableState<AppInfo?>,
    reloadApps: () -> Unit
) {
    val newHidden = !app.isLauncherHidden
    toggleAppLauncherHidden(context, app.packageName, newHidden)
    if (!newHidden) {
        selectionState.value = app.copy(isLauncherHidden = false)
    } else {
        // Hiding from the launcher also clears the app's plain hidden flag, both in storage and in
        // the selection copy.
        toggleAppHidden(context, app.packageName, false)
        selectionState.value = app.copy(isHidden = false, isLauncherHidden = true)
    }
    reloadApps()
}
