/*
 * Lifecycle observer that calls the reload callback each time its owner resumes, ignoring every
 * other lifecycle event.
 */
package com.android.axion.sandbox.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ReloadOnResumeObserver(
    private val reloadApps: () -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // This also fires on the first resume.
        if (event == Lifecycle.Event.ON_RESUME) {
            reloadApps()
        }
    }
}
