package com.android.axion.sandbox.ui

import com.android.axion.sandbox.R

/**
 * Only key is passed to the sandbox manager in setSpoofSetting.
 */
internal data class SpoofSettingEntry(
    val key: String,
    val titleRes: Int,
    val descriptionRes: Int
)

/** Settings.Secure keys that tell an app about accessibility services; spoofed all together. */
internal val SPOOF_ACCESSIBILITY_KEYS = listOf(
    android.provider.Settings.Secure.ACCESSIBILITY_ENABLED,
    android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
    android.provider.Settings.Secure.TOUCH_EXPLORATION_ENABLED,
)

/** Settings spoofed one by one from the app sheet. */
internal val SPOOF_SETTINGS = listOf(
    SpoofSettingEntry(android.provider.Settings.Global.ADB_ENABLED, R.string.spoof_adb, R.string.spoof_adb_description),
    SpoofSettingEntry(
        android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
        R.string.spoof_development_settings,
        R.string.spoof_development_settings_description
    ),
)
