/*
 * Resets the shared loading flag without touching the file list.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState

internal fun clearLoading(isLoading: MutableState<Boolean>) {
    isLoading.value = false
}
