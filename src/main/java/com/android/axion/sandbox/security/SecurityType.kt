/*
 * Stored by constant name; NONE is also what getSecurityType returns when nothing is stored.
 */
package com.android.axion.sandbox.security

/** The credential that guards the private section and locked apps. */
enum class SecurityType {
    PIN,
    PASSWORD,
    PATTERN,
    NONE,
}
