/*
 * Reloads the vault file list into Compose state. The loading flag is raised on the caller's
 * thread, the list is read on the IO dispatcher, and the result is written back on the main
 * dispatcher.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the vault list off the main thread, then publishes it; a failed read only clears the
 * loading flag.
 */
internal fun vaultTabRefreshFiles(
    scope: CoroutineScope,
    vaultManager: FileVaultManager,
    files: MutableState<List<VaultFile>>,
    isLoading: MutableState<Boolean>,
) {
    // Set before the launch, so the flag is already true when this function returns, before the
    // read has started.
    isLoading.value = true
    scope.launch(Dispatchers.IO) {
        // runCatching turns any exception from listFiles into null, so a failed read leaves files
        // untouched rather than emptying it.
        val list = runCatching { vaultManager.listFiles() }.getOrNull()
        withContext(Dispatchers.Main) {
            if (list != null) applyRefreshedFiles(list, files, isLoading) else clearLoading(isLoading)
        }
    }
}

/**
 * Same call under a shorter name; it adds no behaviour.
 */
internal fun refreshFiles(
    scope: CoroutineScope,
    vaultManager: FileVaultManager,
    files: MutableState<List<VaultFile>>,
    isLoading: MutableState<Boolean>,
) = vaultTabRefreshFiles(scope, vaultManager, files, isLoading)
