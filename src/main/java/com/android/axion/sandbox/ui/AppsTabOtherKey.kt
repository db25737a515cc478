/*
 * Wraps an item-based key function for index-based calls; the item at the index is what key
 * receives.
 */
package com.android.axion.sandbox.ui

internal class AppsTabOtherKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws before key runs.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
