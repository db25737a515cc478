package com.android.axion.sandbox.ui

import android.app.AxSandboxManager

internal suspend fun setSpoofSetting(
    sandboxManager: AxSandboxManager,
    app: AppInfo,
    entry: SpoofSettingEntry,
    newValue: Boolean
) {
    // Applies one key per call, scoped to this app's package name.
    sandboxManager.setSpoofSettingEnabled(app.packageName, entry.key, newValue)
}
