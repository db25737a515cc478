/*
 * Flips one id in or out of the selection by assigning a whole new immutable set to the state,
 * which is what Compose observes.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState

/** Adds the id to the selection, or removes it when already selected. */
internal fun vaultTabToggleSelection(selectedFiles: MutableState<Set<String>>, id: String) {
    selectedFiles.value = if (id in selectedFiles.value) selectedFiles.value - id else selectedFiles.value + id
}
