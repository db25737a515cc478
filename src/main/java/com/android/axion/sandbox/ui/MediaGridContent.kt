/*
 * Renders one cell of the media grid. It looks up the file at index, checks its id against the
 * shared selection set, and builds remembered tap and select handlers. It passes these to
 * MediaGridItem together with vaultManager and a fixed true flag.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile

internal class MediaGridContent(
    private val items: List<VaultFile>,
    private val vaultManager: FileVaultManager,
    private val onPickingFilesChange: (Boolean) -> Unit,
    private val context: Context,
    private val selectedFiles: MutableState<Set<String>>,
    private val isMultiSelectMode: State<Boolean>,
) {
    @Composable
    fun Content(scope: LazyGridItemScope, index: Int) {
        val file = items[index]
        // Reading value here means a newly assigned selection set recomposes this cell.
        val contains = selectedFiles.value.contains(file.id)
        // A new handler is built only when file, the callback or context changes. The two state
        // holders are handed over as objects, not as their current values.
        val onTap = remember(file, onPickingFilesChange, context) {
            VaultTabVideoTap(file, isMultiSelectMode, selectedFiles, onPickingFilesChange, context)
        }
        val toggleSelection = remember(file) { VaultTabVideoSelect(file, selectedFiles) }
        MediaGridItem(file, vaultManager, contains, true, onTap, toggleSelection)
    }
}
