/*
 * Checks two settings paths. One test picks the private section's timeout behaviour through
 * MainActivity's settings screen, reads it back through a fresh SandboxSecurityManager, and checks
 * that the selection survives the activity being recreated. The other writes the OS manager's
 * locked and hidden flags to a document URI with writeAppListBackup, clears the flags, and checks
 * that restoreAppListBackup sets exactly the same ones again. Robolectric's shadow content
 * resolver maps the URI to in-memory streams, so no real file is involved.
 */
package com.android.axion.sandbox.ui

import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.android.axion.sandbox.MainActivity
import com.android.axion.sandbox.R
import com.android.axion.sandbox.appContext
import com.android.axion.sandbox.installApp
import com.android.axion.sandbox.osHostRule
import com.android.axion.sandbox.security.PrivateSectionBehavior
import com.android.axion.sandbox.security.SandboxSecurityManager
import com.android.axion.sandbox.text
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 8: a behaviour change through MainActivity's settings, and the app list backup round trip. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /**
     * Runs before the activity rule, so the PIN is already stored when MainActivity starts.
     */
    @get:Rule(order = 0)
    val host = osHostRule {
        SandboxSecurityManager(appContext).setPin("1234")
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun behaviourIsStoredAndReadBack() {
        compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
        // onNode requires exactly one match, so the settings screen must have a single scrollable
        // node, or this fails.
        val list = compose.onNode(hasScrollAction())
        list.performScrollToNode(hasText(text(R.string.settings_private_section)))
        // The last list of behaviours is the private section's.
        compose.onAllNodesWithText(text(R.string.behavior_timeout)).onLast().performClick()
        // Choosing "05:00" must store TIMEOUT with 5 × 60 000 = 300 000 ms, as the asserts below
        // check.
        list.performScrollToNode(hasText("05:00"))
        compose.onNodeWithText("05:00").performClick()
        // A new manager over the app context reads what was persisted, not state held by the
        // screen.
        val security = SandboxSecurityManager(appContext)
        assertEquals(PrivateSectionBehavior.TIMEOUT, security.getPrivateSectionBehavior())
        assertEquals(300_000L, security.getPrivateSectionTimeout())

        // Recreating destroys the activity and builds a new one, so the selected option must come
        // from storage.
        compose.activityRule.scenario.recreate()
        // The list node is looked up again because the earlier one belonged to the destroyed
        // activity.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("05:00"))
        compose.onNodeWithText("05:00").assertIsSelected()
        // performScrollToNode fails if nothing matches, so this asserts that the about line with
        // version "1.0" is in the list.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(appContext.getString(R.string.about_version, "1.0")))
    }

    @Test
    fun backupRoundTrip() {
        // Installed in the test body, after MainActivity has already launched, since only the
        // backup functions use these apps.
        installApp("com.example.mail", "Mail")
        installApp("com.example.notes", "Notes")
        // The !! fails the test at once if the context offers no sandbox manager.
        val os = appContext.sandboxManager()!!
        os.setAppLocked("com.example.mail", true)
        os.setAppHidden("com.example.notes", true)
        // The picked document: the host's content resolver stands in for the document provider.
        val uri = Uri.parse("content://documents/apps.json")
        val file = ByteArrayOutputStream()
        // Writes to this URI now land in the in-memory buffer read below.
        shadowOf(appContext.contentResolver).registerOutputStream(uri, file)
        writeAppListBackup(appContext, uri)
        assertTrue(file.toString().contains("com.example.mail") && file.toString().contains("com.example.notes"))

        // Both flags are cleared so that only the restore can set them back.
        os.setAppLocked("com.example.mail", false)
        os.setAppHidden("com.example.notes", false)
        // The bytes just written are served as the document's content for the restore.
        shadowOf(appContext.contentResolver).registerInputStream(uri, ByteArrayInputStream(file.toByteArray()))
        restoreAppListBackup(appContext, uri)
        assertTrue(os.isAppLocked("com.example.mail") && os.isAppHidden("com.example.notes"))
        // Each flag must return only to its own app: Mail is not hidden, and Notes is not locked.
        assertFalse(os.isAppHidden("com.example.mail") || os.isAppLocked("com.example.notes"))
    }
}
