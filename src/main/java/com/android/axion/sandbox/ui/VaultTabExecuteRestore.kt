/*
 * Finishes a restore in order. It clears the processing flag, empties the selection, then passes
 * the scope, manager, file list and loading state on to refreshFiles.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope

internal suspend fun executeRestore(
    isProcessing: MutableState<Boolean>,
    selectedFiles: MutableState<Set<String>>,
    scope: CoroutineScope,
    vaultManager: FileVaultManager,
    files: MutableState<List<VaultFile>>,
    isLoading: MutableState<Boolean>,
) {
    isProcessing.value = false
    selectedFiles.value = emptySet()
    refreshFiles(scope, vaultManager, files, isLoading)
}
