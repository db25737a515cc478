/*
 * Renders one row of a lazy notification list, pairing the notification at an index with
 * remembered open and dismiss actions that the row's NotificationItem triggers.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class NotificationItemContent(
    private val items: List<HiddenNotification>,
    private val context: Context,
    private val notifications: MutableState<List<HiddenNotification>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val notification = items[index]
        // Remembered so recomposition reuses the same action until the notification or context
        // changes.
        val openNotification =
            remember(notification, context) {
                OpenNotificationAction(notification, context)
            }
        val dismissNotification =
            remember(notification) {
                RemoveNotificationAction(notifications, notification)
            }
        NotificationItem(
            notification = notification,
            onOpen = openNotification,
            onDismiss = dismissNotification,
        )
    }
}
