/*
 * Writes a new count into the given Compose state, which recomposes every reader of it.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState

internal fun setNotificationCount(notificationCount: MutableState<Int>, count: Int) {
    notificationCount.value = count
}
