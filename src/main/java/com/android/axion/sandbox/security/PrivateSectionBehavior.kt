/*
 * Stored by constant name in SandboxSecurityManager, so renaming a constant makes valueOf throw
 * for values already stored.
 */
package com.android.axion.sandbox.security

/** When the unlocked private section locks again. */
enum class PrivateSectionBehavior {
    ALWAYS_LOCK,
    TIMEOUT,
    ONE_SESSION,
    ON_LEAVE,
}
