/*
 * Fetches the current hidden notifications from the sandbox manager. It then converts each one to
 * a HiddenNotification with a resolved icon on the main dispatcher, and replaces the whole state
 * list with the result, newest postTime first. A null manager yields an empty list, which clears
 * the state.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads hidden notifications from service and displays them on screen.
 */
suspend fun loadHiddenNotifications(
    sandboxManager: AxSandboxManager?,
    context: Context,
    notifications: MutableState<List<HiddenNotification>>
) {
    // The manager call runs in the caller's context, before the switch to Main.
    val hiddenNotifications = sandboxManager?.hiddenNotifications ?: emptyList()

    withContext(Dispatchers.Main) {
        val packageManager = context.packageManager
        // Order here comes from postTime, e.g. times 5, 9, 7 end up as 9, 7, 5.
        notifications.value = hiddenNotifications.map { info ->
            // Prefer the notification's own app icon, fall back to the installed app icon
            val icon: Drawable? = info.appIcon?.loadDrawable(context) ?: try {
                packageManager.getApplicationIcon(info.packageName)
            } catch (e: Exception) {
                null
            }
            HiddenNotification(
                key = info.key,
                packageName = info.packageName,
                title = info.title?.toString(),
                text = info.text?.toString(),
                postTime = info.postTime,
                icon = icon,
                contentIntent = info.contentIntent
            )
        }.sortedByDescending { it.postTime }
    }
}
