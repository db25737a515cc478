/*
 * Saves and reapplies per-package sandbox flags through a document Uri. writeAppListBackup asks
 * AxSandboxManager about every installed package, not only launchable ones. restoreAppListBackup
 * reads the same JSON back and sets all four flags for each entry. Both return silently when there
 * is no service or no stream.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes the lock / hide / launcher-hide / sandbox state the OS service holds for each installed
 * package that has any of them set, as {"apps":[{"package":…,"locked":…,"hidden":…,
 * "launcherHidden":…,"sandboxed":…}]}.
 */
fun writeAppListBackup(context: Context, uri: Uri) {
    val manager = context.sandboxManager() ?: return
    val apps = JSONArray()
    for (app in context.packageManager.getInstalledApplications(0)) {
        val pkg = app.packageName
        // The indexes matter: 0 locked, 1 hidden, 2 launcherHidden, 3 sandboxed, matching the keys
        // written below.
        val state = listOf(
            manager.isAppLocked(pkg), manager.isAppHidden(pkg), manager.isAppLauncherHidden(pkg), manager.isAppSandboxed(pkg)
        )
        // A package whose four flags are all false is left out of the file.
        if (true in state) {
            apps.put(
                JSONObject().put("package", pkg).put("locked", state[0]).put("hidden", state[1])
                    .put("launcherHidden", state[2]).put("sandboxed", state[3])
            )
        }
    }
    // A null stream means nothing is written.
    context.contentResolver.openOutputStream(uri)?.use {
        it.write(JSONObject().put("apps", apps).toString().toByteArray())
    }
}

/** Applies a file written by [writeAppListBackup] back to the OS service. */
fun restoreAppListBackup(context: Context, uri: Uri) {
    val manager = context.sandboxManager() ?: return
    val text = context.contentResolver.openInputStream(uri)?.use { it.bufferedReader().readText() } ?: return
    // Malformed JSON or a missing "apps" array throws JSONException to the caller.
    val apps = JSONObject(text).getJSONArray("apps")
    for (i in 0 until apps.length()) {
        val entry = apps.getJSONObject(i)
        val pkg = entry.getString("package")
        // optBoolean reads a missing key as false, so an absent field clears that flag. Packages
        // not listed in the file are left untouched.
        manager.setAppLocked(pkg, entry.optBoolean("locked"))
        manager.setAppHidden(pkg, entry.optBoolean("hidden"))
        manager.setAppLauncherHidden(pkg, entry.optBoolean("launcherHidden"))
        manager.setAppSandboxed(pkg, entry.optBoolean("sandboxed"))
    }
}
