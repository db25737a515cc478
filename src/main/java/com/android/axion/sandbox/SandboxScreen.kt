package com.android.axion.sandbox

/**
 * Represents the current screen in the sandbox flow.
 */
enum class SandboxScreen {
    /**
     * Declaration order fixes ordinal and entries order. Reordering changes any ordinal-based
     * value.
     */
    UNLOCK_PRIVATE,
    SETUP_TYPE_SELECTOR,
    SETUP_CREDENTIAL,
    SETUP_SECURITY_QUESTION,
    MAIN,
    SETTINGS,
    SETTINGS_RECOVERY,
    VERIFY_CURRENT_CREDENTIAL,
    CHANGE_SECURITY,
    FORGOT_PASSWORD
}
