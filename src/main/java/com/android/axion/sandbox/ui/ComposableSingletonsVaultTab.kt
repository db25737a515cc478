package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

// Shared, capture-free composable lambdas used by VaultTab.
object `ComposableSingletons$VaultTabKt` {
    /**
     * Built once and never rebuilt, so the lambda keeps one identity and callers that pass it can
     * skip recomposition. Tracked is false because the block captures nothing.
     */
    private val lambda_440701275: Function2<Composer, Int, Unit> = composableLambdaInstance(
        440701275, false
    ) { composer: Composer, changed: Int ->
        sourceInformation(
            composer,
            "C216@8283L31:VaultTab.kt#k43mqk"
        )
        // With no parameters the test is changed and 3 != 2. A value of 2 (bit 1 set, force bit 0
        // clear) allows a skip, while 3 or 0 makes the body run. The scoped lambdas below make the
        // same test on bit 4, using 17 and 16.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            // Start and end events are each guarded by isTraceInProgress, so the pair is emitted
            // only while a trace is running.
            if (isTraceInProgress()) {
                traceEventStart(
                    440701275,
                    changed,
                    -1,
                    "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$440701275.<anonymous> (VaultTab.kt:216)"
                )
            }
            // Default mask 12 sets bits 2 and 3, so modifier and tint take their defaults and the
            // null and 0L given for them are unused. 48 marks the null description as static.
            Icon(Icons.Default.Close, null, null, 0L, composer, 48, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Closing the group on the skip path keeps the slot table aligned. Without it the
            // groups that follow would be read at the wrong position.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    private val lambda_980752990: Function2<Composer, Int, Unit> = composableLambdaInstance(
        980752990, false
    ) { composer: Composer, changed: Int ->
        sourceInformation(
            composer,
            "C205@7824L29:VaultTab.kt#k43mqk"
        )
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    980752990,
                    changed,
                    -1,
                    "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$980752990.<anonymous> (VaultTab.kt:205)"
                )
            }
            Icon(Icons.Default.Add, null, null, 0L, composer, 48, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * The key -572334371 must match the one passed to traceEventStart so that trace events name
     * this block.
     */
    private val lambda_572334371: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -572334371, false
    ) { composer: Composer, changed: Int ->
        sourceInformation(
            composer,
            "C206@7886L14:VaultTab.kt#k43mqk"
        )
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -572334371,
                    changed,
                    -1,
                    "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$-572334371.<anonymous> (VaultTab.kt:206)"
                )
            }
            // The last mask, 262142 = 2^18 - 2, sets bits 1 to 17, so every argument after the
            // text takes its default and the null, 0 and false fillers are ignored. The 6 before
            // it marks the literal text as static.
            Text(
                "Import", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    private val lambda_565520969: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            565520969, false
        ) { buttonScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C222@8651L33,223@8717L39,224@8789L15:VaultTab.kt#k43mqk"
            )
            // The RowScope receiver is unused. Only the force bit and bit 4 decide whether the
            // body may be skipped.
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        565520969,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$565520969.<anonymous> (VaultTab.kt:222)"
                    )
                }
                // Icon, 8 dp gap and label are laid out in the button's row in this order.
                Icon(Icons.Default.Restore, null, null, 0L, composer, 48, 12)
                Spacer(Modifier.width(8.dp), composer, 6)
                Text(
                    "Restore", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val lambda_1520898816: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1520898816, false
        ) { buttonScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C233@9322L32,234@9387L39,235@9459L14:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1520898816,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$1520898816.<anonymous> (VaultTab.kt:233)"
                    )
                }
                Icon(Icons.Default.Delete, null, null, 0L, composer, 48, 12)
                Spacer(Modifier.width(8.dp), composer, 6)
                Text(
                    "Delete", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val lambda_n862918559: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -862918559, false
        ) { item: LazyGridItemScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C257@10285L23:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -862918559,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$-862918559.<anonymous> (VaultTab.kt:257)"
                    )
                }
                SectionHeader("Images", composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<LazyGridItemScope, Composer, Int, Unit>

    private val lambda_1648730584: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1648730584, false
        ) { item: LazyGridItemScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C266@10798L41,266@10841L23:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1648730584,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$1648730584.<anonymous> (VaultTab.kt:266)"
                    )
                }
                // The 16 dp gap separates this section from the one above. The Images header has
                // none because it comes first.
                Spacer(Modifier.height(16.dp), composer, 6)
                SectionHeader("Videos", composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<LazyGridItemScope, Composer, Int, Unit>

    private val lambda_n2099844071: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -2099844071, false
        ) { item: LazyGridItemScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C275@11357L41,275@11400L22:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -2099844071,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$-2099844071.<anonymous> (VaultTab.kt:275)"
                    )
                }
                Spacer(Modifier.height(16.dp), composer, 6)
                SectionHeader("Files", composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<LazyGridItemScope, Composer, Int, Unit>

    private val lambda_1748317190: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1748317190, false
        ) { item: LazyGridItemScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C282@11874L41:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1748317190,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$1748317190.<anonymous> (VaultTab.kt:282)"
                    )
                }
                // Trailing grid item that leaves 80 dp of empty space after the last section.
                Spacer(Modifier.height(80.dp), composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<LazyGridItemScope, Composer, Int, Unit>

    private val lambda_n324448549: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -324448549, false
        ) { buttonScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C298@12843L14:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -324448549,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$-324448549.<anonymous> (VaultTab.kt:298)"
                    )
                }
                Text(
                    "Cancel", null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Unlock button content. Unlike the other labels, its text is read from string resources.
     */
    private val lambda_n2104032249: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -2104032249, false
        ) { buttonScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C474@21509L66,475@21592L39,476@21653L38,476@21648L44:VaultTab.kt#k43mqk"
            )
            if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -2104032249,
                        changed,
                        -1,
                        "com.android.axion.sandbox.ui.ComposableSingletons\$VaultTabKt.lambda\$-2104032249.<anonymous> (VaultTab.kt:474)"
                    )
                }
                // 432 marks both the null description and the size modifier as static. Default
                // mask 8 leaves only the tint at its default, so the 18 dp size is applied.
                Icon(
                    Icons.Filled.LockOpen, null, Modifier.size(18.dp), 0L, composer, 432,
                    8
                )
                Spacer(Modifier.width(8.dp), composer, 6)
                // Changed is 0 here, not 6, because the text comes from a resource lookup rather
                // than a literal and must be compared. The 6 passed to stringResource marks the
                // constant id as static.
                Text(
                    stringResource(R.string.action_unlock, composer, 6),
                    null, 0L, null, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Each getter returns the same stored instance on every call.
     */
    @JvmName("getLambda\$440701275\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_440701275(): Function2<Composer, Int, Unit> {
        return lambda_440701275
    }

    @JvmName("getLambda\$980752990\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_980752990(): Function2<Composer, Int, Unit> {
        return lambda_980752990
    }

    /**
     * The JVM name replaces the minus sign of the negative key with an underscore. Callers bind to
     * this name, so it must not change.
     */
    @JvmName("getLambda\$_572334371\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_572334371(): Function2<Composer, Int, Unit> {
        return lambda_572334371
    }

    @JvmName("getLambda\$565520969\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_565520969(): Function3<RowScope, Composer, Int, Unit> {
        return lambda_565520969
    }

    @JvmName("getLambda\$1520898816\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_1520898816(): Function3<RowScope, Composer, Int, Unit> {
        return lambda_1520898816
    }

    @JvmName("getLambda\$_862918559\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n862918559(): Function3<LazyGridItemScope, Composer, Int, Unit> {
        return lambda_n862918559
    }

    @JvmName("getLambda\$1648730584\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_1648730584(): Function3<LazyGridItemScope, Composer, Int, Unit> {
        return lambda_1648730584
    }

    @JvmName("getLambda\$_2099844071\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n2099844071(): Function3<LazyGridItemScope, Composer, Int, Unit> {
        return lambda_n2099844071
    }

    @JvmName("getLambda\$1748317190\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_1748317190(): Function3<LazyGridItemScope, Composer, Int, Unit> {
        return lambda_1748317190
    }

    @JvmName("getLambda\$_324448549\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n324448549(): Function3<RowScope, Composer, Int, Unit> {
        return lambda_n324448549
    }

    @JvmName("getLambda\$_2104032249\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n2104032249(): Function3<RowScope, Composer, Int, Unit> {
        return lambda_n2104032249
    }
}
