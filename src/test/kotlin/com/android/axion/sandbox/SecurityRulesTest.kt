/*
 * Checks SandboxSecurityManager and the private-section lock rules. MainActivity or
 * SandboxNavigationObserver is used where a rule reacts to lifecycle changes. Credential checks
 * read the raw shared preferences to confirm the secrets themselves are not stored. Timeout checks
 * move the last unlock time back instead of waiting. Behaviour checks take the activity through
 * pause and resume, then read VaultAccessController.isUnlocked.
 */
package com.android.axion.sandbox

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ActivityScenario
import com.android.axion.sandbox.io.VaultAccessController
import com.android.axion.sandbox.security.PrivateSectionBehavior
import com.android.axion.sandbox.security.PrivateSectionBehavior.ALWAYS_LOCK
import com.android.axion.sandbox.security.PrivateSectionBehavior.ONE_SESSION
import com.android.axion.sandbox.security.PrivateSectionBehavior.ON_LEAVE
import com.android.axion.sandbox.security.PrivateSectionBehavior.TIMEOUT
import com.android.axion.sandbox.security.SandboxSecurityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules jobs 1-3 rest on: hashed credentials, timeout expiry, each behaviour's branch. */
@RunWith(RobolectricTestRunner::class)
class SecurityRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so each access constructs a fresh manager over the same preferences.
     */
    private val manager get() = SandboxSecurityManager(appContext)

    @Test
    fun credentialsAreSaltedHashes() {
        // Reads the preferences file the test expects the manager to write, so the stored strings
        // can be searched directly.
        val prefs = appContext.getSharedPreferences("sandbox_security", 0)
        manager.setPin("1234")
        val first = prefs.all.toString()
        manager.setPin("1234")
        assertFalse(prefs.all.toString().contains("1234"))
        // Setting the same PIN twice must change the stored text, which holds when a new salt is
        // drawn each time.
        assertNotEquals(first, prefs.all.toString())
        assertTrue(manager.verifyCredential("1234"))
        assertFalse(manager.verifyCredential("1243"))
        manager.setPattern(listOf(0, 1, 2, 5))
        assertTrue(manager.verifyPattern(listOf(0, 1, 2, 5)))
        // The same dots in reverse order must fail, and after setPattern the old PIN must no
        // longer verify.
        assertFalse(manager.verifyPattern(listOf(5, 2, 1, 0)) || manager.verifyCredential("1234"))
        manager.setSecurityQuestion("Pet?", "Rex")
        // The answer matches despite the leading space and different case, and a wrong answer
        // fails.
        assertTrue(manager.verifySecurityAnswer(" rex") && !manager.verifySecurityAnswer("Tom"))
        manager.clearCredentials()
        // clearCredentials removes the security question as well as the credential.
        assertFalse(manager.isSetup() || manager.hasSecurityQuestion())
    }

    @Test
    fun timeoutExpiry() {
        manager.setPrivateSectionTimeout(30_000)
        // With no unlock time stored yet, the timeout counts as expired.
        assertTrue(manager.isTimeoutExpired())
        manager.setLastUnlockTime(System.currentTimeMillis() - 10_000)
        // 10 s ago is within the 30 s timeout, while 40 s ago below is past it.
        assertFalse(manager.isTimeoutExpired())
        manager.setLastUnlockTime(System.currentTimeMillis() - 40_000)
        assertTrue(manager.isTimeoutExpired())
    }

    @Test
    fun eachBehaviourOnPauseAndStart() {
        storePin()
        // Never unlocked: switching to TIMEOUT and a trip to the background within it open nothing.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(text(R.string.settings_private_section)))
            compose.onAllNodesWithText(text(R.string.behavior_timeout)).onLast().performClick()
            compose.waitForIdle()
            // Moving from RESUMED to CREATED and back takes the activity through pause and stop,
            // then resume.
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            compose.waitForIdle()
            assertFalse(VaultAccessController.isUnlocked)
        }
        // behaviour, private-section timeout, unlocked after a trip to the background
        listOf(
            Triple(ALWAYS_LOCK, 30_000L, false),
            Triple(TIMEOUT, 30_000L, true),
            Triple(TIMEOUT, 0L, false),
            Triple(ONE_SESSION, 0L, true),
            Triple(ON_LEAVE, 0L, true),
        ).forEach { (behavior, timeout, unlocked) ->
            manager.setPrivateSectionBehavior(behavior)
            // A 0 ms TIMEOUT must relock after any time in the background, which is why the sleep
            // below waits a few milliseconds.
            manager.setPrivateSectionTimeout(timeout)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                unlockPrivate(compose)
                assertTrue(VaultAccessController.isUnlocked)
                scenario.moveToState(Lifecycle.State.CREATED)
                // A short real delay, so some time passes in the background. It exceeds a 0 ms
                // timeout but comes nowhere near 30 s.
                Thread.sleep(5)
                scenario.moveToState(Lifecycle.State.RESUMED)
                compose.waitForIdle()
                // The message names the case, so a failure shows which behaviour and timeout
                // broke.
                assertEquals("$behavior $timeout", unlocked, VaultAccessController.isUnlocked)
            }
        }
    }

    @Test
    fun navigationObserverLocksOnLeaveAndOnExpiredTimeout() {
        storePin()
        // A bare registry; the observer is called directly below, so the owner's own state never
        // moves.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        fun resumeAfter(behavior: PrivateSectionBehavior, pausedMsAgo: Long): Boolean {
            val unlocked = mutableStateOf(true)
            // The fourth argument is set pausedMsAgo milliseconds before now. unlocked is the
            // state read back after the resume event.
            SandboxNavigationObserver(
                manager, mutableStateOf(behavior), mutableStateOf(false),
                mutableStateOf(System.currentTimeMillis() - pausedMsAgo), unlocked, mutableStateOf(true),
            ).onStateChanged(owner, Lifecycle.Event.ON_RESUME)
            return unlocked.value
        }
        assertTrue(resumeAfter(ON_LEAVE, 10_000))
        // ON_LEAVE keeps the section open after 10 s away but locks after 31 s.
        assertFalse(resumeAfter(ON_LEAVE, 31_000))
        // Resuming under TIMEOUT with the last unlock 40 s back locks, even though the pause was
        // just now. This check therefore rests on the stored unlock time.
        manager.setLastUnlockTime(System.currentTimeMillis() - 40_000)
        assertFalse(resumeAfter(TIMEOUT, 0))
    }
}
