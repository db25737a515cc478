/*
 * A stateless singleton of type (Any?) -> Nothing?, so every use shares one instance.
 */
package com.android.axion.sandbox.ui

internal object AppsTabGridItemNullContentType: (Any?) -> Nothing? {

    /**
     * Yields null for every item, whatever is passed.
     */
    override fun invoke(item: Any?): Nothing? = null
}
