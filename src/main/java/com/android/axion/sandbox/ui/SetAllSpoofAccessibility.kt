package com.android.axion.sandbox.ui

import android.app.AxSandboxManager

internal suspend fun setAllSpoofAccessibility(
    sandboxManager: AxSandboxManager,
    app: AppInfo,
    newValue: Boolean
) {
    // One call per key; a throw midway leaves earlier keys already changed.
    SPOOF_ACCESSIBILITY_KEYS.forEach { key ->
        sandboxManager.setSpoofSettingEnabled(app.packageName, key, newValue)
    }
}
