/*
 * Wraps an item-based content-type function so it can be called with a grid index, which is
 * resolved against items first.
 */
package com.android.axion.sandbox.ui

internal class AppsTabOtherContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
