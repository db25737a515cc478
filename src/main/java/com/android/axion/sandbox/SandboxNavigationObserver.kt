/*
 * Tracks pause and resume of a lifecycle owner to decide whether the private section stays
 * unlocked, writing to Compose state objects it is handed rather than owning any state itself. A
 * pause stamps lastPauseTime, and a resume compares the gap against 30 seconds for ON_LEAVE
 * behavior, then asks the security manager about expiry for TIMEOUT behavior. Nothing happens
 * unless securityManager.isSetup() is true.
 */
package com.android.axion.sandbox

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.axion.sandbox.security.PrivateSectionBehavior
import com.android.axion.sandbox.security.SandboxSecurityManager

/**
 * Observes lifecycle events to handle sandbox locking and timeout logic.
 */
internal class SandboxNavigationObserver(
    private val securityManager: SandboxSecurityManager,
    private val currentPrivateBehaviorState: State<PrivateSectionBehavior>,
    private val isPickingFiles: MutableState<Boolean>,
    private val lastPauseTime: MutableState<Long>,
    private val isPrivateUnlocked: MutableState<Boolean>,
    private val isPrivateAreaExpanded: MutableState<Boolean>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // When app is backgrounded, record the time (unless we're picking files)
        if (event == Lifecycle.Event.ON_PAUSE && securityManager.isSetup()) {
            // A pause during file picking keeps the older timestamp.
            if (isPickingFiles.value) return
            lastPauseTime.value = System.currentTimeMillis()
        } 
        // When app is resumed, check if we should lock (e.g. > 30s inactivity)
        else if (event == Lifecycle.Event.ON_RESUME && securityManager.isSetup()) {
            val diff = System.currentTimeMillis() - lastPauseTime.value
            // Paused at 100_000 ms and resumed at 131_000 gives 31_000, which locks an unlocked
            // ON_LEAVE section; a gap of exactly 30_000 does not.
            val shouldLock = if (diff > 30_000 && isPrivateUnlocked.value) {
                currentPrivateBehaviorState.value == PrivateSectionBehavior.ON_LEAVE
            } else false

            if (shouldLock && !isPickingFiles.value) {
                isPrivateUnlocked.value = false
                isPrivateAreaExpanded.value = false
            }
            
            // Always reset the picking state on resume
            isPickingFiles.value = false

            // Otherwise an unlocked section refreshes its last-unlock time on each resume.
            if (currentPrivateBehaviorState.value == PrivateSectionBehavior.TIMEOUT && securityManager.isTimeoutExpired()) {
                isPrivateUnlocked.value = false
                isPrivateAreaExpanded.value = false
            } else if (isPrivateUnlocked.value) {
                securityManager.setLastUnlockTime()
            }
        }
    }
}
