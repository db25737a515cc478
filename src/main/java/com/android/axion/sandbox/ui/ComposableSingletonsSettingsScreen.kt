package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by SettingsScreen.
object `ComposableSingletons$SettingsScreenKt` {
    // Trailing list item: spacing around the about section.
    private val lambda_392692548: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -392692548, false
    ) { item: LazyItemScope, composer: Composer, changed: Int ->
        sourceInformation(
            composer,
            "C153@6214L41,154@6272L14,155@6303L41:SettingsScreen.kt#k43mqk"
        )
        // Runs the body unless the mask says nothing changed and the composer may skip. Bit 4 must
        // be set and force bit 0 clear: changed = 16 gives 16 and 17 = 16, so skipping is allowed,
        // while 17 forces a run.
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -392692548,
                    changed,
                    -1,
                    "com.android.axion.sandbox.ui.ComposableSingletons\$SettingsScreenKt.lambda\$-392692548.<anonymous> (SettingsScreen.kt:153)"
                )
            }
            Spacer(Modifier.height(24.dp), composer, 6)
            AboutSection(composer, 0)
            Spacer(Modifier.height(32.dp), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The skip path must still close the group, or the slot table would fall out of line
            // with the previous composition.
            composer.skipToGroupEnd()
        }
    } as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmName("getLambda\$_392692548\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_392692548(): Function3<LazyItemScope, Composer, Int, Unit> {
        return lambda_392692548
    }
}
