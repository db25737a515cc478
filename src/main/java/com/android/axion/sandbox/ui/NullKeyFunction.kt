/*
 * Key function that returns null for every item it receives.
 */
package com.android.axion.sandbox.ui

internal object NullKeyFunction : (Any?) -> Nothing? {
    override fun invoke(ignoredItem: Any?): Nothing? = null
}
