package com.android.axion.sandbox.ui

import android.app.AxSandboxManager

import androidx.compose.runtime.MutableState

internal suspend fun updateRestrictedStorageGids(
    sandboxManager: AxSandboxManager,
    app: AppInfo,
    restrictStorage: MutableState<Boolean>
) {
    // A null result counts as no restricted gids.
    val restrictedGids = sandboxManager.getRestrictedGids(app.packageName)?.toMutableList() ?: mutableListOf()
    val storageGids = AxSandboxManager.STORAGE_GIDS

    if (restrictStorage.value) {
        // Skips gids already present, so the list never holds duplicates.
        storageGids.forEach { gid ->
            if (gid !in restrictedGids) {
                restrictedGids.add(gid)
            }
        }
    } else {
        // Non-storage gids stay in place.
        restrictedGids.removeAll(storageGids.toSet())
    }

    sandboxManager.setRestrictedGids(app.packageName, restrictedGids.toIntArray())
}
