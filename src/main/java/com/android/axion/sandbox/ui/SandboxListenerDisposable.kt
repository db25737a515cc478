/*
 * Unregisters a hidden-notification listener from the sandbox manager when the owning
 * DisposableEffect is disposed.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import com.android.internal.app.IHiddenNotificationListener

class SandboxListenerDisposable(
    private val sandboxManager: AxSandboxManager?,
    private val listener: IHiddenNotificationListener
) : DisposableEffectResult {
    override fun dispose() {
        try {
            // A null manager skips the call, and any exception is logged so it does not propagate
            // out of dispose.
            sandboxManager?.unregisterHiddenNotificationListener(listener)
        } catch (e: Exception) {
            Log.e("SandboxApp", "Failed to unregister notification listener", e)
        }
    }
}
