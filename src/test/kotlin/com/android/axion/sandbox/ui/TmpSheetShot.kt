package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.android.axion.sandbox.MainActivity
import com.android.axion.sandbox.installApp
import com.android.axion.sandbox.registerSandboxService
import com.android.axion.sandbox.security.SandboxSecurityManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.graphics.asAndroidBitmap
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class TmpSheetShot {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var os: AxSandboxManager

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            os = registerSandboxService()
            installApp("com.example.mail", "Mail")
            installApp("com.example.clock", "Clock", system = true)
            SandboxSecurityManager(context).setPin("1234")
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun appsTabListsAppsAndWritesTheSheetToTheService() {
        waitFor("Mail")
        assertTrue(compose.onAllNodes(hasText("Clock")).fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Show system apps").performClick()
        waitFor("Clock")

        compose.onNodeWithText("Mail").performClick()
        compose.onNodeWithText("Lock app").performClick()
        compose.onNodeWithText("Run in sandbox").performClick()
        waitFor("Restrict internet")
        compose.onNodeWithText("Restrict internet").performClick()
        compose.onNodeWithText("Hide from launcher").performClick()
        compose.waitForIdle()
        assertTrue(os.isAppLocked("com.example.mail") && os.isAppSandboxed("com.example.mail"))
        assertTrue(os.isAppLauncherHidden("com.example.mail"))
        assertArrayEquals(intArrayOf(3003), os.getRestrictedGids("com.example.mail"))
        Thread.sleep(500); compose.waitForIdle()
        val roots = compose.onAllNodes(androidx.compose.ui.test.isRoot())
        for (k in 0 until roots.fetchSemanticsNodes().size) {
            val bmp = roots[k].captureToImage().asAndroidBitmap()
            java.io.File("/tmp/appsstart/sheet$k.png").outputStream().use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
