/*
 * Publishes a freshly loaded file list into Compose state and clears the loading flag in the same
 * call.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.VaultFile

internal fun applyRefreshedFiles(
    list: List<VaultFile>,
    files: MutableState<List<VaultFile>>,
    isLoading: MutableState<Boolean>,
) {
    files.value = list
    isLoading.value = false
}
