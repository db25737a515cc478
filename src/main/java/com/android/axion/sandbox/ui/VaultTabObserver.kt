/*
 * Lifecycle observer that, each time its owner resumes, clears the file-picking flag through the
 * callback and then reloads the vault list through vaultTabRefreshFiles.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.CoroutineScope

internal class VaultTabObserver(
    private val onPickingFilesChange: (Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val vaultManager: FileVaultManager,
    private val filesState: MutableState<List<VaultFile>>,
    private val isLoadingState: MutableState<Boolean>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other lifecycle events are ignored, so the list is reloaded only on resume.
        if (event == Lifecycle.Event.ON_RESUME) {
            // The flag is reset before the refresh starts.
            onPickingFilesChange(false)
            vaultTabRefreshFiles(scope, vaultManager, filesState, isLoadingState)
        }
    }
}
