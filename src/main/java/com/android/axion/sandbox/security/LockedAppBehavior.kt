/*
 * Stored by constant name in SandboxSecurityManager, so renaming a constant makes valueOf throw
 * for values already stored.
 */
package com.android.axion.sandbox.security

/** When a locked app asks for the credential again. */
enum class LockedAppBehavior {
    ALWAYS_LOCK,
    TIMEOUT,
    ONE_SESSION,
    ON_LEAVE,
}
