/*
 * Drives MainActivity end to end on top of an OS host rule that installs a Mail app and stores a
 * PIN before the activity starts. One test walks the tabs by tap and swipe, opens settings and
 * goes back, posts a hidden notification for Mail and waits for its count, then unlocks with the
 * keypad. Each step begins from the screen the previous step left, so the steps cannot be
 * reordered or run apart.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.android.axion.sandbox.MainActivity
import com.android.axion.sandbox.R
import com.android.axion.sandbox.installApp
import com.android.axion.sandbox.osHostRule
import com.android.axion.sandbox.storePin
import com.android.axion.sandbox.text
import com.android.internal.app.HiddenNotificationInfo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4 through MainActivity: tabs by tap and swipe, settings and back, the notification badge, the private unlock. */
@RunWith(RobolectricTestRunner::class)
class SandboxAppTest {
    /**
     * Set inside the host rule's block, so it is usable only after that rule has run, never in a
     * field initialiser.
     */
    private lateinit var os: AxSandboxManager

    /**
     * Order 0 is the outer rule, so the app and PIN exist before the order 1 rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val host = osHostRule {
        os = it
        installApp("com.example.mail", "Mail")
        storePin()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun mainScreen() {
        listOf(R.string.tab_apps, R.string.tab_notifications, R.string.tab_vault)
            .forEach { compose.onNodeWithText(text(it)).assertExists() }
        compose.onNodeWithText(text(R.string.tab_vault)).performClick()
        compose.onNodeWithText(text(R.string.tab_vault)).assertIsSelected()
        // The tab order is Apps, Notifications, Vault, so a right swipe from Vault brings back the
        // tab to its left, Notifications.
        compose.onRoot().performTouchInput { swipeRight() }
        compose.onNodeWithText(text(R.string.tab_notifications)).assertIsSelected()

        compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
        compose.onNodeWithText(text(R.string.settings_locked_apps)).assertExists()
        // The back dispatcher must be called on the main thread. Closing settings must return to
        // the tab that was selected before, not to the first tab.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(text(R.string.tab_notifications)).assertIsSelected()

        // Key "k" for the installed Mail package, with no icon or content intent. The waiting
        // below is needed because the screen updates after the call returns.
        os.postHiddenNotification(HiddenNotificationInfo("k", "com.example.mail", "Hi", "Text", 1L, null, null))
        // Fails after 5 seconds if no node reads "1", the count for the single held-back
        // notification.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("1")).fetchSemanticsNodes().isNotEmpty() }

        // Each character of the PIN is tapped as a keypad button labelled with that digit.
        compose.onNodeWithText(text(R.string.action_unlock)).performClick()
        "1234".forEach { compose.onNodeWithText(it.toString()).performClick() }
        compose.waitForIdle()
        // Unlocking must not switch tabs. The Apps tab's private heading is absent, and
        // Notifications stays selected.
        compose.onNodeWithText(text(R.string.apps_section_private)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.tab_notifications)).assertIsSelected()
    }
}
