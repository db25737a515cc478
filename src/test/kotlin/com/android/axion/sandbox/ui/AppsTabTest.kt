/*
 * Checks the apps tab against the sandbox service. It covers what the list shows, what the per-app
 * sheet writes to the service, and that the helper actions keep the service's flags and gid lists
 * consistent. The first rule registers the service, installs one normal and one system app, and
 * sets a PIN; the second starts MainActivity. The first test works through the UI, while the other
 * two call the action functions directly inside runBlocking.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import com.android.axion.sandbox.MainActivity
import com.android.axion.sandbox.appContext
import com.android.axion.sandbox.installApp
import com.android.axion.sandbox.osHostRule
import com.android.axion.sandbox.security.SandboxSecurityManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsTabTest {
    /**
     * lateinit: assigned by the host rule's setUp before any test body runs.
     */
    private lateinit var os: AxSandboxManager

    @get:Rule(order = 0)
    val host = osHostRule {
        os = it
        installApp("com.example.mail", "Mail")
        installApp("com.example.clock", "Clock", system = true)
        SandboxSecurityManager(appContext).setPin("1234")
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 5 s until some node shows the text, instead of asserting at once.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun appsTabListsAppsAndWritesTheSheetToTheService() {
        waitFor("Mail")
        // The system app stays out of the list until the toggle below is clicked.
        assertTrue(compose.onAllNodes(hasText("Clock")).fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Show system apps").performClick()
        waitFor("Clock")

        compose.onNodeWithText("Mail").performClick()
        compose.onNodeWithText("Lock app").performClick()
        // The internet switch is waited for after sandboxing is turned on, before it is clicked.
        compose.onNodeWithText("Run in sandbox").performClick()
        waitFor("Restrict internet")
        compose.onNodeWithText("Restrict internet").performClick()
        compose.onNodeWithText("Hide from launcher").performClick()
        compose.waitForIdle()
        assertTrue(os.isAppLocked("com.example.mail") && os.isAppSandboxed("com.example.mail"))
        assertTrue(os.isAppLauncherHidden("com.example.mail"))
        assertArrayEquals(intArrayOf(3003), os.getRestrictedGids("com.example.mail"))
        compose.onNodeWithContentDescription("Launch").performClick()
        // Launch must start an activity of the selected package.
        assertEquals("com.example.mail", shadowOf(compose.activity).nextStartedActivity.component?.packageName)

        // Reopening the sheet must show both switches read back as on.
        Espresso.pressBack()
        compose.onNodeWithText("Mail").performClick()
        compose.onNodeWithText("Hide from launcher").assertIsOn()
        compose.onNodeWithText("Restrict internet").assertIsOn()
    }

    @Test
    fun hidingAndLauncherHidingClearEachOther() = runBlocking {
        // Starts launcher-hidden both in the AppInfo and in the service.
        val app = AppInfo("com.example.mail", "Mail", null, false, isLauncherHidden = true)
        os.setAppLauncherHidden(app.packageName, true)
        val selected = mutableStateOf<AppInfo?>(app)
        // Full hiding must clear launcher hiding in the service. The reverse action then clears
        // full hiding and updates the selected state as well.
        toggleAppVisibility(app, appContext, {}, selected)
        assertTrue(os.isAppHidden(app.packageName))
        assertFalse(os.isAppLauncherHidden(app.packageName))
        toggleLauncherHiddenAction(appContext, selected.value!!, selected, {})
        assertFalse(os.isAppHidden(app.packageName))
        assertTrue(selected.value!!.isLauncherHidden && !selected.value!!.isHidden)
        assertTrue(os.isAppLauncherHidden(app.packageName))
    }

    @Test
    fun gidListsHoldNoDuplicatesAndKeepOtherGids() = runBlocking {
        val app = AppInfo("com.example.mail", "Mail", null, false)
        // Seeded with the unrelated gid 9997 and with 3003, the value the internet switch wrote in
        // the first test.
        os.setRestrictedGids(app.packageName, intArrayOf(9997, 3003))
        val on = mutableStateOf(true)
        restrictInternetGidsAction(os, app, on)
        updateRestrictedStorageGids(os, app, on)
        updateRestrictedStorageGids(os, app, on)
        // Expected: the existing gids keep their order, 3003 is not added again, and the storage
        // gids are appended once despite two calls.
        assertEquals(listOf(9997, 3003) + AxSandboxManager.STORAGE_GIDS.toList(), os.getRestrictedGids(app.packageName)!!.toList())
        on.value = false
        updateRestrictedStorageGids(os, app, on)
        restrictInternetGidsAction(os, app, on)
        // Turning both off removes only the gids those actions add; 9997 survives.
        assertArrayEquals(intArrayOf(9997), os.getRestrictedGids(app.packageName))
    }
}
