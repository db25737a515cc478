package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope

internal fun vaultTabDeleteAction(
    isProcessingDelegate: MutableState<Boolean>,
    selectedFilesDelegate: MutableState<Set<String>>,
    scope: CoroutineScope,
    vaultManager: FileVaultManager,
    filesDelegate: MutableState<List<VaultFile>>,
    isLoadingDelegate: MutableState<Boolean>
): Unit {
    // The busy flag and selection are cleared before the reload, so no selected ids remain for
    // deleted files.
    isProcessingDelegate.value = false
    selectedFilesDelegate.value = emptySet()
    vaultTabRefreshFiles(scope, vaultManager, filesDelegate, isLoadingDelegate)
}
