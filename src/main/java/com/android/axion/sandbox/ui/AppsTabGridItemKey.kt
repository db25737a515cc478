/*
 * Adapts an item-based key lambda to the grid's index-based key callback; an index outside the
 * list throws.
 */
package com.android.axion.sandbox.ui

internal class AppsTabGridItemKey(
    private val key: (item: AppInfo) -> Any,
    private val items: List<AppInfo>,
): (Int) -> Any {

    override fun invoke(index: Int): Any {
        return this.key(items[index])
    }
}
