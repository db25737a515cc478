/*
 * Counts the manager's hidden notifications and writes the count to Compose state on the main
 * thread.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun countHiddenNotifications(
    manager: AxSandboxManager?,
    notificationCount: MutableState<Int>,
) {
    // A null manager or list yields zero.
    val count = manager?.hiddenNotifications?.size ?: 0
    withContext(Dispatchers.Main) {
        setNotificationCount(notificationCount, count)
    }
}
