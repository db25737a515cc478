/*
 * Key lambda that returns null for every item, whatever its type.
 */
package com.android.axion.sandbox.ui

internal object VaultTabGridNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
