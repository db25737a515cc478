/*
 * Calls the reload callback once for each Unit value the flow emits.
 */
package com.android.axion.sandbox.ui

import kotlinx.coroutines.flow.FlowCollector

class ReloadOnEmitCollector<T>(
    private val reloadApps: () -> Unit
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        reloadApps()
    }
}
