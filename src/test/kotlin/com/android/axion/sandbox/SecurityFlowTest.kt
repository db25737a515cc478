/*
 * Holds helpers shared across test classes, plus MainActivity tests of first-run setup, unlocking
 * and credential recovery. Helpers resolve labels through string resources, so tests find nodes by
 * the text they show, and PIN entry clicks one digit button per character. A first rule registers
 * the service before the compose rule starts MainActivity. For tests whose names do not start with
 * firstRun, it also stores PIN 1234, so the app opens on the lock screen instead of setup. Tests
 * assert both the visible screen and the state held by SandboxSecurityManager and
 * VaultAccessController.
 */
package com.android.axion.sandbox

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.android.axion.sandbox.io.VaultAccessController
import com.android.axion.sandbox.security.SandboxSecurityManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A getter, not a stored value, so each use reads the application of the current Robolectric test.
 */
internal val appContext: Context get() = ApplicationProvider.getApplicationContext()

internal fun text(id: Int): String = appContext.getString(id)

/**
 * Each digit is found by its text, so exactly one node may show that digit; otherwise
 * onNodeWithText fails.
 */
internal fun enterPin(compose: ComposeTestRule, pin: String) =
    pin.forEach { compose.onNodeWithText(it.toString()).performClick() }

/** Stores PIN 1234 with a recovery question, as a finished first run leaves them. */
internal fun storePin() = SandboxSecurityManager(appContext).run {
    setPin("1234")
    setSecurityQuestion("Pet?", "Rex")
}

/** Opens the private section from the main screen with PIN 1234. */
internal fun unlockPrivate(compose: ComposeTestRule) {
    // onFirst, because more than one node may carry the unlock label.
    compose.onAllNodesWithText(text(R.string.action_unlock)).onFirst().performClick()
    enterPin(compose, "1234")
    // Lets the unlock settle before the caller asserts on VaultAccessController.
    compose.waitForIdle()
}

/** First-run setup as a user does it: PIN chosen, entered twice, recovery question skipped. */
fun setUpPin(compose: ComposeTestRule, pin: String) {
    compose.onNodeWithText(text(R.string.security_type_pin)).performClick()
    enterPin(compose, pin)
    enterPin(compose, pin)
    compose.onNodeWithText(text(R.string.action_skip)).performClick()
    compose.waitForIdle()
}

/** Jobs 1 and 2 through MainActivity: first-run setup, unlock, forgotten credential. */
@RunWith(RobolectricTestRunner::class)
class SecurityFlowTest {
    @get:Rule(order = 0)
    val host = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                registerSandboxService()
                // The name check runs for each test, so firstRun tests start with no credentials
                // and land on setup.
                if (!description.methodName.startsWith("firstRun")) storePin()
                // Must run after the setup above and before base.evaluate, which includes the
                // compose rule starting MainActivity.
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun node(id: Int) = compose.onNodeWithText(text(id))

    @Test
    fun firstRunSetsUpPinAndOpensMain() {
        node(R.string.security_type_pin).performClick()
        enterPin(compose, "1234")
        // A different second entry must be refused with the mismatch message. The third entry then
        // confirms against the first.
        enterPin(compose, "5678")
        node(R.string.pin_error_mismatch).assertExists()
        enterPin(compose, "1234")
        node(R.string.action_skip).performClick()
        node(R.string.tab_apps).assertExists()
        val manager = SandboxSecurityManager(appContext)
        // Checks the stored outcome too: setup is done, 1234 verifies, and the vault is left
        // unlocked after finishing.
        assertTrue(manager.isSetup() && manager.verifyCredential("1234") && VaultAccessController.isUnlocked)
    }

    /** Swipes through [dots] (0-8, row by row) on the 280dp grid that sits 68dp under [prompt]. */
    private fun drawPattern(prompt: Int, dots: List<Int>) {
        compose.onRoot().captureToImage() // Robolectric draws the grid, which places its dots, only when asked
        val under = node(prompt).fetchSemanticsNode().boundsInRoot
        // One cell is a third of the 280 dp grid; dot i sits at column i % 3 and row i / 3.
        // Example: dot 5 is column 2, row 1, so x = centre + cell and y = top + 1.5 cells.
        val cell = with(compose.density) { (280.dp / 3).toPx() }
        val top = under.bottom + with(compose.density) { 68.dp.toPx() }
        val at = { i: Int -> Offset(under.center.x + (i % 3 - 1) * cell, top + (i / 3 + 0.5f) * cell) }
        // After pressing on the first dot, the pointer moves a quarter cell down, then visits
        // every dot, including the first again, before lifting.
        compose.onRoot().performTouchInput { down(at(dots[0])); moveBy(Offset(0f, cell / 4)); dots.forEach { moveTo(at(it)) }; up() }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // room for the whole 280dp grid
    fun firstRunPatternConfirmMismatch() {
        node(R.string.security_type_pattern).performClick()
        drawPattern(R.string.pattern_prompt_create, listOf(0, 1, 2, 5, 8))
        compose.waitForIdle()
        // With auto-advance off, time moves only by the single frame advanced below. The assert
        // then sees the screen one frame after the second pattern.
        compose.mainClock.autoAdvance = false
        drawPattern(R.string.pattern_prompt_confirm, listOf(0, 3, 6, 7))
        compose.waitForIdle()
        compose.mainClock.advanceTimeByFrame()
        node(R.string.pattern_error_mismatch).assertExists()
    }

    @Test
    fun wrongPinIsRefusedRightPinOpens() {
        compose.onAllNodesWithText(text(R.string.action_unlock)).onFirst().performClick()
        enterPin(compose, "0000")
        node(R.string.pin_error_incorrect).assertExists()
        // A wrong PIN must not unlock; the same screen then accepts the right PIN without being
        // reopened.
        assertFalse(VaultAccessController.isUnlocked)
        enterPin(compose, "1234")
        compose.waitForIdle()
        assertTrue(VaultAccessController.isUnlocked)
    }

    @Test
    fun rightRecoveryAnswerResetsToSetup() {
        compose.onAllNodesWithText(text(R.string.action_unlock)).onFirst().performClick()
        // Scrolled into view before the click, as the link may sit below the visible area.
        node(R.string.action_forgot_password).performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Tom")
        node(R.string.forgot_password_verify).performClick()
        node(R.string.forgot_password_error).assertExists()
        // " rex" must pass for the stored "Rex", so the answer check ignores surrounding spaces
        // and case.
        compose.onNode(hasSetTextAction()).performTextReplacement(" rex")
        node(R.string.forgot_password_verify).performClick()
        node(R.string.action_reset).performClick()
        node(R.string.security_setup_title).assertExists()
        // Reset returns to the setup title and leaves no stored credential.
        assertFalse(SandboxSecurityManager(appContext).isSetup())
    }
}
