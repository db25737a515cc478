/*
 * Flips an app's lock flag and publishes a copy with the new value so observers of selectedApp see
 * it.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState

private suspend fun appsTabOnLockToggle(
    context: Context,
    app: AppInfo,
    selectedApp: MutableState<AppInfo?>
) {
    toggleAppLock(context, app.packageName, !app.isLocked)
    selectedApp.value = app.copy(isLocked = !app.isLocked)
}
