package com.android.axion.sandbox.ui

/**
 * Only key is passed to the sandbox manager in setSpoofSetting.
 */
internal data class SpoofSettingEntry(
    val key: String,
    val titleRes: Int,
    val descriptionRes: Int
)
