/*
 * Routes a tap on a video item the same way VaultTabImageTap does for images. The object keeps
 * references to the shared mode and selection states rather than their values. One instance can
 * therefore be reused across recompositions and still act on the current state.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.android.axion.sandbox.io.VaultFile

// Tap on an item: toggles its selection in multi-select mode, otherwise opens it
internal class VaultTabVideoTap(
    private val file: VaultFile,
    private val isMultiSelectMode: State<Boolean>,
    private val selectedFilesState: MutableState<Set<String>>,
    private val onPickingFilesChange: (Boolean) -> Unit,
    private val context: Context
) : () -> Unit {
    /**
     * Delegates, so the branch logic sits in one private method.
     */
    override fun invoke() {
        doInvoke()
    }

    private fun doInvoke() {
        // The mode is read through State at tap time, so this instance follows mode switches
        // without being recreated.
        if (isMultiSelectMode.value) {
            // Selection is keyed by file.id, not by position in the list.
            vaultTabToggleSelection(selectedFilesState, file.id)
        } else {
            vaultTabHandleOpenFile(onPickingFilesChange, context, file)
        }
    }
}
