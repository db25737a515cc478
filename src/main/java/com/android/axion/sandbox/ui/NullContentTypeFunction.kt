/*
 * Content-type function that returns null for every item it receives.
 */
package com.android.axion.sandbox.ui

internal object NullContentTypeFunction : (Any?) -> Nothing? {
    override fun invoke(ignoredItem: Any?): Nothing? = null
}
