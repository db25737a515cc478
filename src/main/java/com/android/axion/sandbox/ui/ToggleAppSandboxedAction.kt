/*
 * Sets the selected app's sandboxed flag to the opposite of its current value, then reloads the
 * app list.
 */
package com.android.axion.sandbox.ui

import android.content.Context

suspend fun toggleAppSandboxedAction(
    context: Context,
    selectedApp: AppInfo,
    reloadApps: () -> Unit
) {
    toggleAppSandboxed(context, selectedApp.packageName, !selectedApp.isSandboxed)
    reloadApps()
}
