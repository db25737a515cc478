/*
 * Checks the notifications tab and its helpers against the hidden notifications kept by the
 * service. Two entries are posted before MainActivity starts. The tab test then posts and removes
 * entries through the service, expects the list to follow with the newest on top, and dismisses
 * entries through the UI. The other tests drive HiddenNotificationListener and
 * OpenNotificationAction directly.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.axion.sandbox.MainActivity
import com.android.axion.sandbox.appContext
import com.android.axion.sandbox.installApp
import com.android.axion.sandbox.osHostRule
import com.android.axion.sandbox.security.SandboxSecurityManager
import com.android.internal.app.HiddenNotificationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTabTest {
    private lateinit var os: AxSandboxManager

    @get:Rule(order = 0)
    val host = osHostRule {
        os = it
        installApp("com.example.chat", "Chat")
        SandboxSecurityManager(appContext).setPin("1234")
        os.postHiddenNotification(info("a", "Older", 1_000))
        os.postHiddenNotification(info("b", "Newer", 2_000))
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The time argument orders entries: a larger value is newer.
     */
    private fun info(key: String, title: String, time: Long) =
        HiddenNotificationInfo(key, "com.example.chat", title, "Text $key", time, null, null)

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits for the text to appear or, with present false, to disappear.
     */
    private fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(5_000) { shown(text) == present }

    /**
     * A smaller top means higher on screen, which is how order is checked.
     */
    private fun top(text: String) = compose.onNodeWithText(text).getBoundsInRoot().top

    /**
     * Picks the Dismiss button that shares a parent with the given title, since every row has one.
     */
    private fun dismiss(title: String) =
        compose.onNode(hasText("Dismiss") and hasAnySibling(hasText(title))).performClick()

    @Test
    fun tabShowsNewestFirstFollowsTheServiceAndDismisses() {
        compose.onNodeWithText("Notifications").performClick()
        waitFor("Older")
        // Newer (time 2000) must sit above Older (1000).
        assertTrue(top("Newer") < top("Older"))

        // Posted while the tab is open; the list must update without reopening it.
        os.postHiddenNotification(info("c", "Latest", 3_000))
        waitFor("Latest")
        assertTrue(top("Latest") < top("Newer"))
        os.removeHiddenNotification("a")
        waitFor("Older", present = false)

        dismiss("Latest")
        waitFor("Latest", present = false)
        dismiss("Newer")
        waitFor("No hidden notifications")
    }

    @Test
    fun listenerReplacesAnEntryWithTheSameKey() {
        val state = mutableStateOf<List<HiddenNotification>>(emptyList())
        // The listener's updates go to Main and are applied when the main looper is idled below.
        val listener = HiddenNotificationListener(CoroutineScope(Dispatchers.Main), appContext, state)
        listener.onHiddenNotificationPosted(info("a", "First", 1))
        listener.onHiddenNotificationPosted(info("b", "Other", 2))
        // The repeated key "a" replaces the first entry instead of adding one; Second (time 3)
        // then precedes Other (2).
        listener.onHiddenNotificationPosted(info("a", "Second", 3))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Second", "Other"), state.value.map { it.title })
    }

    @Test
    fun openSendsTheContentIntentElseLaunchesTheApp() {
        val app = shadowOf(compose.activity.application)
        // Cleared, so nextStartedActivity returns only what this test starts.
        app.clearNextStartedActivities()
        val plain = HiddenNotification("a", "com.example.chat", "T", null, 1, null, null)
        val intent = PendingIntent.getActivity(appContext, 0, Intent("com.example.chat.OPEN"), PendingIntent.FLAG_IMMUTABLE)
        // With a content intent, opening sends it, so the started activity carries its action.
        OpenNotificationAction(plain.copy(contentIntent = intent), appContext).invoke()
        assertEquals("com.example.chat.OPEN", app.nextStartedActivity.action)

        // Without a content intent, the app itself is launched.
        OpenNotificationAction(plain, appContext).invoke()
        assertEquals("com.example.chat", app.nextStartedActivity.component?.packageName)
        // A cancelled PendingIntent can no longer be sent, so opening falls back to launching the
        // app.
        intent.cancel()
        OpenNotificationAction(plain.copy(contentIntent = intent), appContext).invoke()
        assertEquals("com.example.chat", app.nextStartedActivity.component?.packageName)
    }
}
