/*
 * Shows the private file vault: a lock prompt when the private section is locked, and otherwise a
 * grid of images, then videos, then other files, each group under its own header. The file list,
 * the loading and processing flags, the selected ids and the toast message are Compose state owned
 * here. A lifecycle observer refreshes the list on resume. The import, restore and delete actions
 * run on Dispatchers.IO and switch back to the main thread before touching state. Multi-select
 * mode is derived from the selection itself: a non-empty set of ids shows the action bar and hides
 * the import button. Item taps and selection toggles are handled by the per-file callback objects,
 * which share the same selection state.
 */
package com.android.axion.sandbox.ui

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Set while the system picker or a viewer app has the screen, so the pause it causes doesn't lock
 * the private section; the resume after it clears the flag.
 */
internal val vaultPickingFiles: MutableState<Boolean> = mutableStateOf(false)

/**
 * Headers and the trailing spacer use this span, which takes the full width of the current row
 * whatever the column count.
 */
private val fullLine: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
/**
 * Images and videos use this span, which puts each one in a single grid cell.
 */
private val oneCell: (LazyGridItemSpanScope, Any?) -> GridItemSpan = { _, _ -> GridItemSpan(1) }
/**
 * Non-media files use this span, which takes the whole line, so each file gets its own row.
 */
private val fileRow: (LazyGridItemSpanScope, Any?) -> GridItemSpan = { scope, _ -> GridItemSpan(scope.maxLineSpan) }

@Suppress("UNCHECKED_CAST") // the key mappers give null keys, which the grid replaces by positional ones
private fun gridKeys(keys: (Int) -> Any?) = keys as (Int) -> Any

@Composable
fun VaultTab(privateUnlocked: Boolean, onUnlockPrivate: () -> Unit) {
    val singletons = VaultTabSingletons
    // This branch returns early, so no state below is composed while the section is locked. The
    // remembered list and selection are dropped, and after unlocking the state starts again from
    // empty, with isLoading true.
    if (!privateUnlocked) {
        Column(
            Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Default.Lock, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.vault_locked), textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            Button(onClick = onUnlockPrivate, content = singletons.getUnlockButtonContent())
        }
        return
    }

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // The manager is keyed on context, so it is rebuilt only when the context changes.
    val vaultManager = remember(context) { FileVaultManager(context) }
    // This list is the single source for the three sections below. Each refresh replaces the whole
    // list.
    val files = remember { mutableStateOf(emptyList<VaultFile>()) }
    val isLoading = remember { mutableStateOf(true) }
    val isProcessing = remember { mutableStateOf(false) }
    val selectedFiles = remember { mutableStateOf(emptySet<String>()) }
    // Multi-select mode is true exactly when at least one id is selected. Clearing the set
    // therefore leaves the mode, and readers recompose only when the boolean flips.
    val isMultiSelectMode = remember { derivedStateOf { selectedFiles.value.isNotEmpty() } }
    // A non-null value here is shown once as a toast by the LaunchedEffect at the end, which then
    // resets it to null.
    val restoredPopupMessage = remember { mutableStateOf<String?>(null) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    // The lambda is remembered, so the observer and every item handler share one instance. It only
    // writes the file-level vaultPickingFiles flag.
    val onPickingFilesChange: (Boolean) -> Unit = remember { { vaultPickingFiles.value = it } }

    DisposableEffect(lifecycleOwner) {
        // Registering on a resumed owner delivers ON_RESUME at once: that is the first load.
        val observer = VaultTabObserver(onPickingFilesChange, scope, vaultManager, files, isLoading)
        // Removing the observer in onDispose keeps an old observer from refreshing after the tab
        // leaves or the owner changes.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The callback receives an empty list when the user cancels. In that case nothing is imported
    // and isProcessing stays false.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) {
            // isProcessing is set on the main thread before the IO launch, so the progress bar and
            // the disabled buttons appear at once.
            isProcessing.value = true
            scope.launch(Dispatchers.IO) {
                // Any exception thrown out of importPickedFiles is caught and dropped here, so it
                // never reaches the coroutine scope.
                runCatching { importPickedFiles(uris, vaultManager, isProcessing, scope, files, isLoading) }
            }
        }
    }

    // The filter runs against the current list on each call. A selected id that is no longer in
    // the list is left out.
    val selected = { files.value.filter { it.id in selectedFiles.value } }
    // The files to restore are captured before the launch, so changes to the selection during the
    // IO work do not change what gets restored.
    val onRestore = {
        val toRestore = selected()
        isProcessing.value = true
        scope.launch(Dispatchers.IO) {
            // Each restore runs on its own, and one that throws is left out of the result. For
            // example, with 3 selected files and 1 failure, restored.size is 2.
            val restored = toRestore.filter { runCatching { vaultManager.restoreFile(it) }.isSuccess }
            // Compose state and the toast are updated on the main thread only.
            withContext(Dispatchers.Main) {
                vaultTabRestoreAction(restored.size, restored, restoredPopupMessage)
                // The message is built from the files actually restored before executeRestore
                // receives the shared state holders.
                executeRestore(isProcessing, selectedFiles, scope, vaultManager, files, isLoading)
            }
        }
        Unit
    }
    // The confirmation dialog is hidden first, so it closes as soon as the delete starts.
    val onDelete = {
        val toDelete = selected()
        showDeleteConfirm.value = false
        isProcessing.value = true
        scope.launch(Dispatchers.IO) {
            // Deletes run one after another on the IO thread, in selection order.
            toDelete.forEach { vaultManager.deleteFile(it) }
            withContext(Dispatchers.Main) {
                // Clean-up after the delete is handed to vaultTabDeleteAction on the main thread,
                // with the same state holders that restore uses.
                vaultTabDeleteAction(isProcessing, selectedFiles, scope, vaultManager, files, isLoading)
            }
        }
        Unit
    }

    // The three groups are recomputed from files.value on every recomposition, and each one keeps
    // the list order.
    val images = files.value.filter { it.type == VaultFile.Type.IMAGE }
    val videos = files.value.filter { it.type == VaultFile.Type.VIDEO }
    val others = files.value.filter { it.type == VaultFile.Type.FILE }
    // The content builders are rebuilt on each recomposition and capture the current group lists
    // that the grid items read.
    val imageContent = VaultTabGridItem(images, vaultManager, onPickingFilesChange, context, selectedFiles, isMultiSelectMode)
    val videoContent = MediaGridContent(videos, vaultManager, onPickingFilesChange, context, selectedFiles, isMultiSelectMode)
    val fileContent = FileListContent(others, onPickingFilesChange, context, selectedFiles, isMultiSelectMode)

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The selection bar exists only while at least one file is selected.
            if (isMultiSelectMode.value) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Emptying the selection turns multi-select mode off through the derived
                    // state.
                    IconButton(onClick = { selectedFiles.value = emptySet() }, content = singletons.getCloseIcon())
                    Text(
                        stringResource(R.string.vault_selected_count, selectedFiles.value.size),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Both actions are disabled while a job is running, so a second restore or
                    // delete cannot start on top of the first.
                    TextButton(onClick = onRestore, enabled = !isProcessing.value, content = singletons.getRestoreButtonContent())
                    TextButton(
                        onClick = { showDeleteConfirm.value = true },
                        enabled = !isProcessing.value,
                        content = singletons.getDeleteButtonContent(),
                    )
                }
            }
            // A single indeterminate bar covers both the initial load and any running import,
            // restore or delete.
            if (isProcessing.value || isLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            // Adaptive cells fit as many columns of at least 104dp as possible. For example, 360dp
            // minus 24dp of padding leaves 336dp, which gives 3 columns of 112dp each.
            LazyVerticalGrid(
                GridCells.Adaptive(104.dp),
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 12.dp),
            ) {
                // An empty group adds no header and no items.
                if (images.isNotEmpty()) {
                    item(span = fullLine, content = singletons.getImagesHeader())
                    // The arguments are positional: count, key mapper, span mapper, content-type
                    // mapper, then the item content for each index.
                    items(
                        images.size,
                        gridKeys(VaultTabGridKeys(VaultTabGridNoKey, images)),
                        VaultTabGridSpan(oneCell, images),
                        VaultTabGridContentType(NullContentTypeFunction, images),
                    ) { index -> imageContent(this, index) }
                }
                if (videos.isNotEmpty()) {
                    item(span = fullLine, content = singletons.getVideosHeader())
                    items(
                        videos.size,
                        gridKeys(ItemKeyMapper(NullKeyFunction, videos)),
                        ItemSpanMapper(oneCell, videos),
                        ItemTypeMapper(NullContentTypeFunction, videos),
                    ) { index -> videoContent.Content(this, index) }
                }
                if (others.isNotEmpty()) {
                    item(span = fullLine, content = singletons.getFilesHeader())
                    items(
                        others.size,
                        gridKeys(FileItemKeyMapper(NullKeyFunction, others)),
                        FileItemSpanMapper(fileRow, others),
                        FileItemTypeMapper(NullContentTypeFunction, others),
                    ) { index -> fileContent.Content(this, index) }
                }
                // This full-width item always ends the grid, even when all three groups are empty.
                item(span = fullLine, content = singletons.getGridBottomSpace())
            }
        }
        // The import button is hidden while files are selected.
        if (!isMultiSelectMode.value) {
            ExtendedFloatingActionButton(
                text = singletons.getImportText(),
                icon = singletons.getAddIcon(),
                onClick = {
                    onPickingFilesChange(true)
                    picker.launch(arrayOf("*/*"))
                },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            )
        }
    }

    // Confirming runs onDelete, which hides the dialog itself. Dismissing the dialog only hides it
    // and keeps the selection.
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            text = { Text(stringResource(R.string.vault_delete_confirm, selectedFiles.value.size)) },
            confirmButton = { TextButton(onClick = onDelete, content = singletons.getDeleteButtonContent()) },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm.value = false }, content = singletons.getCancelText())
            },
        )
    }
    // The effect restarts whenever the message changes. Resetting it to null in between means two
    // identical messages in a row still each show a toast.
    LaunchedEffect(restoredPopupMessage.value) {
        // A null message, including the reset made here, shows nothing.
        restoredPopupMessage.value?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        restoredPopupMessage.value = null
    }
}
