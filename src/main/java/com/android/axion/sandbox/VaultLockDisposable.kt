/*
 * Ends a Compose disposable effect by locking the vault and then detaching the lifecycle observer,
 * so leaving the composition both closes vault access and stops any further lifecycle callbacks.
 */
package com.android.axion.sandbox

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.android.axion.sandbox.io.VaultAccessController

/**
 * Disposable effect for vault lock cleanup.
 */
class VaultLockDisposable(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        VaultAccessController.lock(context)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
