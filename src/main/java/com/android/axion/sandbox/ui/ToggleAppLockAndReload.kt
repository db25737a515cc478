/*
 * Flips an app's lock state, stores it, then reloads the app list so the change shows.
 */
package com.android.axion.sandbox.ui

import android.content.Context

internal suspend fun toggleAppLockAndReload(
    context: Context,
    app: AppInfo,
    reloadApps: () -> Unit,
) {
    val newLockState = !app.isLocked
    toggleAppLock(context, app.packageName, newLockState)
    reloadApps()
}
