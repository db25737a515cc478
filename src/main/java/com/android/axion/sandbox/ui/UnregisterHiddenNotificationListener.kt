/*
 * A disposal result that unregisters the listener from the manager. A null manager makes it do
 * nothing, and any exception is logged rather than thrown out of dispose.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult

class UnregisterHiddenNotificationListener(
    private val manager: AxSandboxManager?,
    private val listener: HiddenNotificationListener
) : DisposableEffectResult {
    override fun dispose() {
        try {
            manager?.unregisterHiddenNotificationListener(listener)
        } catch (e: Exception) {
            Log.e("SandboxApp", "Failed to unregister notification listener", e)
        }
    }
}
