/*
 * Provides the four per-app toggles used by the app list. Each toggle passes a single setter call
 * to writeAppState. That helper runs the setter on the OS sandbox service and, only when the
 * service was reached, marks the app list backup as pending.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.content.Context
import com.android.axion.sandbox.security.SandboxSecurityManager

// Each toggle writes one flag to the OS service (the list reads it back on reload) and marks the app
// list backup as pending.
private fun Context.writeAppState(write: AxSandboxManager.() -> Unit) {
    // write() returns Unit, so the Elvis branch is taken only when sandboxManager() returns null.
    // In that case nothing is written and the backup flag is left alone.
    sandboxManager()?.write() ?: return
    // The flag is set only after the write call returns normally.
    SandboxSecurityManager(this).setBackupPending(true)
}

fun toggleAppHidden(context: Context, packageName: String, isHidden: Boolean) =
    context.writeAppState { setAppHidden(packageName, isHidden) }

fun toggleAppLauncherHidden(context: Context, packageName: String, isLauncherHidden: Boolean) =
    context.writeAppState { setAppLauncherHidden(packageName, isLauncherHidden) }

fun toggleAppLock(context: Context, packageName: String, isLocked: Boolean) =
    context.writeAppState { setAppLocked(packageName, isLocked) }

fun toggleAppSandboxed(context: Context, packageName: String, isSandboxed: Boolean) =
    context.writeAppState { setAppSandboxed(packageName, isSandboxed) }
