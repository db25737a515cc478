/*
 * Flips an app's sandboxed flag and publishes a copy with the new value so observers of
 * selectedApp see it.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState

private suspend fun appsTabOnSandboxToggle(
    context: Context,
    app: AppInfo,
    selectedApp: MutableState<AppInfo?>
) {
    toggleAppSandboxed(context, app.packageName, !app.isSandboxed)
    selectedApp.value = app.copy(isSandboxed = !app.isSandboxed)
}
