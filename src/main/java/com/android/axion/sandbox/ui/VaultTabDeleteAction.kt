/*
 * Completes a delete by clearing the processing flag and the selection, then hands the scope,
 * manager and list states to vaultTabRefreshFiles.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope

internal fun vaultTabDeleteAction(
    isProcessingState: MutableState<Boolean>,
    selectedFilesState: MutableState<Set<String>>,
    scope: CoroutineScope,
    vaultManager: FileVaultManager,
    filesState: MutableState<List<VaultFile>>,
    isLoadingState: MutableState<Boolean>
): Unit {
    isProcessingState.value = false
    // The selection is emptied before the list reloads, so no ids are still selected afterwards.
    selectedFilesState.value = emptySet()
    vaultTabRefreshFiles(scope, vaultManager, filesState, isLoadingState)
}
