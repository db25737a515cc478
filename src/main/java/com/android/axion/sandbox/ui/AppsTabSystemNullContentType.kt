/*
 * A stateless singleton, so all callers share one instance and no object is made per call.
 */
package com.android.axion.sandbox.ui

/**
 * Ignores its argument and yields null for every item, whatever its type.
 */
internal object AppsTabSystemNullContentType : (Any?) -> Nothing? {
    override fun invoke(ignoredItem: Any?): Nothing? = null
}
