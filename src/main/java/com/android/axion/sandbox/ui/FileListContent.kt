/*
 * Renders one cell of the file list grid. It takes the file at index in items, checks whether that
 * file's id is in the shared selection set, and builds remembered tap and select handlers. All of
 * these are passed to FileListItem.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.android.axion.sandbox.io.VaultFile

internal class FileListContent(
    private val items: List<VaultFile>,
    private val onPickingFilesChange: (Boolean) -> Unit,
    private val context: Context,
    private val selectedFiles: MutableState<Set<String>>,
    private val isMultiSelectMode: State<Boolean>,
) {
    @Composable
    fun Content(scope: LazyGridItemScope, index: Int) {
        val file = items[index]
        // Reading value here makes this cell recompose whenever a new selection set is assigned.
        val contains = selectedFiles.value.contains(file.id)
        // The handler is rebuilt only when file, the callback or context changes, so it keeps the
        // same instance across recompositions.
        val onTap = remember(file, onPickingFilesChange, context) {
            VaultTabFileTap(file, isMultiSelectMode, selectedFiles, onPickingFilesChange, context)
        }
        val toggleSelection = remember(file) { VaultTabFileSelect(file, selectedFiles) }
        FileListItem(file, contains, onTap, toggleSelection)
    }
}
