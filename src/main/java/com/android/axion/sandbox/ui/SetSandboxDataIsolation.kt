package com.android.axion.sandbox.ui

import android.app.AxSandboxManager

import androidx.compose.runtime.MutableState

internal suspend fun setSandboxDataIsolation(
    sandboxManager: AxSandboxManager,
    app: AppInfo,
    dataIsolation: MutableState<Boolean>
) {
    // Reads the toggle's current value; this function never changes it.
    sandboxManager.setSandboxDataIsolationEnabled(app.packageName, dataIsolation.value)
}
