/*
 * Adapts an item-based content-type lambda to the grid's index-based callback by looking up the
 * app at that index.
 */
package com.android.axion.sandbox.ui

internal class AppsTabGridItemContentType(
    private val contentType: (item: AppInfo) -> Any?,
    private val items: List<AppInfo>,
): (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return this.contentType(this.items[index])
    }
}
