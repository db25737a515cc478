/*
 * Renders one vault grid cell: it finds the file at the index, marks it selected when its id is in
 * selectedFiles, and gives MediaGridItem cached tap and long-press handlers.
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

internal class VaultTabGridItem(
    private val items: List<VaultFile>,
    private val vaultManager: FileVaultManager,
    private val onPickingFilesChange: (Boolean) -> Unit,
    private val context: Context,
    private val selectedFiles: MutableState<Set<String>>,
    private val isMultiSelectMode: State<Boolean>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index comes from the grid, so the grid's item count must not exceed items.size, or
        // this throws.
        val file = items[index]
        val isSelected = file.id in selectedFiles.value
        // Cached per file, callback and context; the two state objects go in as holders, not read
        // values, so they are not keys.
        val onTap = remember(file, onPickingFilesChange, context) {
            VaultTabImageTap(
                file,
                isMultiSelectMode,
                selectedFiles,
                onPickingFilesChange,
                context
            )
        }
        // Keyed only on file, because selectedFiles is this instance's single state holder.
        val toggleSelection = remember(file) {
            VaultTabImageSelect(file, selectedFiles)
        }
        MediaGridItem(
            file = file,
            vaultManager = vaultManager,
            isSelected = isSelected,
            showLabel = false,
            onClick = onTap,
            onLongClick = toggleSelection
        )
    }
}
