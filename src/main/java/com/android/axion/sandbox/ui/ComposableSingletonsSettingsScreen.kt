package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by SettingsScreen.
object `ComposableSingletons$SettingsScreenKt` {
    // Trailing list item: spacing around the about section.
    private val lambda_392692548: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
        AboutSection()
        Spacer(Modifier.height(32.dp))
    }

    @JvmName("getLambda\$_392692548\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_392692548(): @Composable LazyItemScope.() -> Unit {
        return lambda_392692548
    }
}
