/*
 * Builds the list the Apps tab shows. loadApps queries launcher activities, turns each package
 * into an AppInfo and fills its flags through readAppState from AxSandboxManager, and filterApps
 * then applies the search text and the private-section rule. launchApp and setSelectedApp are
 * small helpers for the tab and its sheet.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState

/**
 * One launchable app with its sandbox state as read from [AxSandboxManager].
 */
data class AppInfo(
    val packageName: String,
    val label: String,
    val icon: Drawable?,
    val isSystem: Boolean,
    val isHidden: Boolean = false,
    val isLauncherHidden: Boolean = false,
    val isLocked: Boolean = false,
    val isSandboxed: Boolean = false,
)

/**
 * Null when the device has no such service; every caller then returns early.
 */
internal fun Context.sandboxManager(): AxSandboxManager? = getSystemService(AxSandboxManager::class.java)

/** Starts the app's launch intent; an app without one is not started. */
fun launchApp(context: Context, packageName: String) {
    val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
    /**
     * NEW_TASK is needed because the context may not be an Activity.
     */
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Passing null clears the selection.
 */
internal fun setSelectedApp(selectedApp: MutableState<AppInfo?>, app: AppInfo?) {
    selectedApp.value = app
}

/** Reads one app's state back from the OS service (all false without it). */
internal fun readAppState(context: Context, app: AppInfo): AppInfo {
    // Without the service the app comes back unchanged, keeping whatever flags it already had.
    val manager = context.sandboxManager() ?: return app
    val pkg = app.packageName
    // Four service calls per app, one for each flag.
    return app.copy(
        isHidden = manager.isAppHidden(pkg),
        isLauncherHidden = manager.isAppLauncherHidden(pkg),
        isLocked = manager.isAppLocked(pkg),
        isSandboxed = manager.isAppSandboxed(pkg),
    )
}

/** The installed apps with a launcher activity, by label; system apps only when [includeSystem]. */
internal fun loadApps(context: Context, includeSystem: Boolean): List<AppInfo> {
    val pm = context.packageManager
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    // A package with several launcher activities appears once, thanks to distinct.
    return pm.queryIntentActivities(launcher, 0)
        .map { it.activityInfo.packageName }
        .distinct()
        .map { pm.getApplicationInfo(it, 0) }
        .map { info ->
            AppInfo(
                packageName = info.packageName,
                label = info.loadLabel(pm).toString(),
                icon = info.loadIcon(pm),
                isSystem = info.flags and ApplicationInfo.FLAG_SYSTEM != 0,
            )
        }
        .filter { includeSystem || !it.isSystem }
        .map { readAppState(context, it) }
        .sortedBy { it.label.lowercase() }
}

/** Search and private-section filter: hidden apps only while the private section is unlocked. */
internal fun filterApps(apps: List<AppInfo>, searchQuery: String, privateUnlocked: Boolean): List<AppInfo> =
    apps.filter { (privateUnlocked || !it.isHidden) &&
        (it.label.contains(searchQuery, ignoreCase = true) || it.packageName.contains(searchQuery, ignoreCase = true)) }
