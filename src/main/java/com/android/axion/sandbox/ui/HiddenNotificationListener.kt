/*
 * Two listener stubs turn hidden-notification callbacks into Compose state updates, each launching
 * its work on the main dispatcher of the scope it was given. The first keeps a keyed list of
 * notifications and resolves an icon for each posted one. The second keeps only a running count
 * through setNotificationCount. The two share no state.
 */
package com.android.axion.sandbox.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import com.android.internal.app.HiddenNotificationInfo
import com.android.internal.app.IHiddenNotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listener for hidden notification events that updates the UI state.
 */
class HiddenNotificationListener(
    private val scope: CoroutineScope,
    private val context: Context,
    private val notifications: MutableState<List<HiddenNotification>>
) : IHiddenNotificationListener.Stub() {
    
    override fun onHiddenNotificationPosted(info: HiddenNotificationInfo) {
        // The callback may run off the main thread, so the icon lookup and state write are
        // launched on Main and not awaited.
        scope.launch(Dispatchers.Main) {
            val packageManager = context.packageManager
            // Prefer the notification's own app icon, fall back to the installed app icon
            val icon: Drawable? = info.appIcon?.loadDrawable(context) ?: try {
                packageManager.getApplicationIcon(info.packageName)
            } catch (e: Exception) {
                null
            }
            val hiddenNotification = HiddenNotification(
                key = info.key,
                packageName = info.packageName,
                title = info.title?.toString(),
                text = info.text?.toString(),
                postTime = info.postTime,
                icon = icon,
                contentIntent = info.contentIntent
            )
            
            // New notification goes first, replacing any earlier one with the same key
            val updated = listOf(hiddenNotification) +
                notifications.value.filter { it.key != info.key }
            
            // Example: with list [B, A], posting A gives [A, B] and posting a new C gives [C, B,
            // A], so order follows arrival, not postTime.
            notifications.value = updated
        }
    }

    override fun onHiddenNotificationRemoved(key: String) {
        scope.launch(Dispatchers.Main) {
            notifications.value = notifications.value.filter { it.key != key }
        }
    }
}

/**
 * Counts posts and removals without tracking keys, so each post adds one even when its key was
 * posted before.
 */
internal class HiddenNotificationCountListener(
    private val scope: CoroutineScope,
    private val notificationCount: MutableState<Int>,
) : IHiddenNotificationListener.Stub() {
    override fun onHiddenNotificationPosted(info: HiddenNotificationInfo) {
        scope.launch(Dispatchers.Main) {
            setNotificationCount(notificationCount, notificationCount.value + 1)
        }
    }

    override fun onHiddenNotificationRemoved(key: String) {
        scope.launch(Dispatchers.Main) {
            // The guard keeps the count from going below zero, e.g. a removal at count 0 leaves 0.
            if (notificationCount.value > 0) {
                setNotificationCount(notificationCount, notificationCount.value - 1)
            }
        }
    }
}
