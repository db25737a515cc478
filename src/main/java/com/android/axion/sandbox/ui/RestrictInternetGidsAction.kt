/*
 * Adds or removes group 3003 in an app's restricted gids to match the toggle, then saves the whole
 * list.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import androidx.compose.runtime.MutableState

suspend fun restrictInternetGidsAction(
    sandboxManager: AxSandboxManager,
    app: AppInfo,
    restrictInternet: MutableState<Boolean>
) {
    // A null result from the manager counts as an empty list.
    val currentGids = sandboxManager.getRestrictedGids(app.packageName) ?: intArrayOf()
    val newGids = currentGids.toMutableList()
    // 3003 is the group id that grants network access
    if (restrictInternet.value) {
        // The check keeps the id from being added twice.
        if (!newGids.contains(3003)) {
            newGids.add(3003)
        }
    } else {
        newGids.remove(3003)
    }
    sandboxManager.setRestrictedGids(app.packageName, newGids.toIntArray())
}
