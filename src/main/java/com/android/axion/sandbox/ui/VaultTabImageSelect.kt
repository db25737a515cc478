/*
 * Wraps a selection toggle for one image as a () -> Unit object, matching VaultTabFileSelect.
 * Calling it toggles file.id in the shared selection set, whatever the current mode.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.VaultFile

// Toggles the item's selection
internal class VaultTabImageSelect(
    private val file: VaultFile,
    private val selectedFilesState: MutableState<Set<String>>
) : () -> Unit {
    /**
     * invoke only forwards to doInvoke, so the toggle is unconditional.
     */
    override fun invoke() {
        doInvoke()
    }

    /**
     * Toggles by file.id whatever the current mode. The caller decides when this runs.
     */
    private fun doInvoke() = vaultTabToggleSelection(selectedFilesState, file.id)
}
