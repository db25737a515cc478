/*
 * Drops a notification from the shared list by key, so every entry with that key is removed.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState

class RemoveNotificationAction(
    private val notifications: MutableState<List<HiddenNotification>>,
    private val notification: HiddenNotification
) : () -> Unit {
    override fun invoke() {
        notifications.value = notifications.value.filter { it.key != notification.key }
    }
}
