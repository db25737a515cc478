/*
 * Imports each picked Uri through the vault manager in list order, then finishes the picking
 * session whether or not an import threw.
 */
package com.android.axion.sandbox.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importPickedFiles(
    uris: List<Uri>,
    vaultManager: FileVaultManager,
    isProcessing: MutableState<Boolean>,
    scope: CoroutineScope,
    files: MutableState<List<VaultFile>>,
    isLoading: MutableState<Boolean>,
) {
    try {
        for (uri in uris) {
            vaultManager.importFile(uri)
        }
    } finally {
        // Compose state is changed on the Main dispatcher; if an import throws, this block runs
        // first and the exception then propagates.
        withContext(Dispatchers.Main) {
            finishPickingFiles(isProcessing, scope, vaultManager, files, isLoading)
        }
    }
}
