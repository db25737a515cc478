/*
 * Opens a hidden notification by sending its content intent. When there is no intent, or sending
 * throws, it launches the app by package name instead.
 */
package com.android.axion.sandbox.ui

import android.content.Context

class OpenNotificationAction(
    private val notification: HiddenNotification,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            val contentIntent = notification.contentIntent
            if (contentIntent != null) {
                contentIntent.send()
            } else {
                launchApp(context, notification.packageName)
            }
        } catch (_: Exception) {
            launchApp(context, notification.packageName)
        }
    }
}
