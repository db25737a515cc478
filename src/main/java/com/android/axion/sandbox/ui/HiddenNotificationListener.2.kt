package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.internal.app.HiddenNotificationInfo
import com.android.internal.app.IHiddenNotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class HiddenNotificationListener(
    private val scope: CoroutineScope,
    private val notificationCount: MutableState<Int>,
) : IHiddenNotificationListener.Stub() {
    override fun onHiddenNotificationPosted(info: HiddenNotificationInfo) {
        // Binder callbacks arrive off the main thread, so the state update is posted to Main.
        scope.launch(Dispatchers.Main) {
            setNotificationCount(notificationCount, notificationCount.value + 1)
        }
    }

    override fun onHiddenNotificationRemoved(key: String) {
        scope.launch(Dispatchers.Main) {
            // Keeps the count from going below zero when a removal has no counted post.
            if (notificationCount.value > 0) {
                setNotificationCount(notificationCount, notificationCount.value - 1)
            }
        }
    }
}
