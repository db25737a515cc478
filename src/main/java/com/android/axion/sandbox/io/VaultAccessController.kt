/*
 * Holds a process-wide unlocked flag and a set of lock listeners. unlock only sets the flag, while
 * lock clears it and then runs every listener, such as the vault's dropOpenCopies.
 */
package com.android.axion.sandbox.io

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Whether the vault may be read: open while the private section is unlocked. Locking calls every
 * listener registered with [onLock] so the vault can drop what it holds open or decrypted.
 */
object VaultAccessController {
    /**
     * A copy-on-write set lets onLock run while lock is iterating, and its set behaviour ignores
     * duplicate registrations.
     */
    private val lockListeners = CopyOnWriteArraySet<() -> Unit>()

    /**
     * Volatile, so a change made on one thread is seen by readers on others.
     */
    @Volatile
    var isUnlocked: Boolean = false
        private set

    fun unlock() {
        isUnlocked = true
    }

    fun lock(context: Context) {
        // The flag is cleared before the listeners run, so each listener already sees isUnlocked
        // as false.
        isUnlocked = false
        lockListeners.forEach { it() }
    }

    /** Registers a listener once; registering the same instance again does nothing. */
    fun onLock(listener: () -> Unit) {
        lockListeners += listener
    }
}
