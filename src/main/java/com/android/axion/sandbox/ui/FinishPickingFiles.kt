/*
 * Ends a picking session by clearing the processing flag, then hands the same manager, file list
 * and loading states to refreshFiles.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope

internal fun finishPickingFiles(
    isProcessing: MutableState<Boolean>,
    scope: CoroutineScope,
    vaultManager: FileVaultManager,
    files: MutableState<List<VaultFile>>,
    isLoading: MutableState<Boolean>,
) {
    isProcessing.value = false
    refreshFiles(scope, vaultManager, files, isLoading)
}
