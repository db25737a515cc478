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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

// Shared, capture-free composable lambdas used by VaultTab.
object `ComposableSingletons$VaultTabKt` {
    /**
     * Built once and never rebuilt, so the lambda keeps one identity and callers that pass it can
     * skip recomposition.
     */
    private val lambda_440701275: @Composable () -> Unit = {
        Icon(Icons.Default.Close, null)
    }

    private val lambda_980752990: @Composable () -> Unit = {
        Icon(Icons.Default.Add, null)
    }

    private val lambda_572334371: @Composable () -> Unit = {
        Text("Import")
    }

    private val lambda_565520969: @Composable RowScope.() -> Unit = {
        // Icon, 8 dp gap and label are laid out in the button's row in this order.
        Icon(Icons.Default.Restore, null)
        Spacer(Modifier.width(8.dp))
        Text("Restore")
    }

    private val lambda_1520898816: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Delete, null)
        Spacer(Modifier.width(8.dp))
        Text("Delete")
    }

    private val lambda_n862918559: @Composable LazyGridItemScope.() -> Unit = {
        SectionHeader("Images")
    }

    private val lambda_1648730584: @Composable LazyGridItemScope.() -> Unit = {
        // The 16 dp gap separates this section from the one above. The Images header has
        // none because it comes first.
        Spacer(Modifier.height(16.dp))
        SectionHeader("Videos")
    }

    private val lambda_n2099844071: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
        SectionHeader("Files")
    }

    private val lambda_1748317190: @Composable LazyGridItemScope.() -> Unit = {
        // Trailing grid item that leaves 80 dp of empty space after the last section.
        Spacer(Modifier.height(80.dp))
    }

    private val lambda_n324448549: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Unlock button content. Unlike the other labels, its text is read from string resources.
     */
    private val lambda_n2104032249: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.LockOpen, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.action_unlock))
    }

    /**
     * Each getter returns the same stored instance on every call.
     */
    @JvmName("getLambda\$440701275\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_440701275(): @Composable () -> Unit {
        return lambda_440701275
    }

    @JvmName("getLambda\$980752990\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_980752990(): @Composable () -> Unit {
        return lambda_980752990
    }

    /**
     * The JVM name replaces the minus sign of the negative key with an underscore. Callers bind to
     * this name, so it must not change.
     */
    @JvmName("getLambda\$_572334371\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_572334371(): @Composable () -> Unit {
        return lambda_572334371
    }

    @JvmName("getLambda\$565520969\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_565520969(): @Composable RowScope.() -> Unit {
        return lambda_565520969
    }

    @JvmName("getLambda\$1520898816\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_1520898816(): @Composable RowScope.() -> Unit {
        return lambda_1520898816
    }

    @JvmName("getLambda\$_862918559\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n862918559(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_n862918559
    }

    @JvmName("getLambda\$1648730584\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_1648730584(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_1648730584
    }

    @JvmName("getLambda\$_2099844071\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n2099844071(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_n2099844071
    }

    @JvmName("getLambda\$1748317190\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_1748317190(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_1748317190
    }

    @JvmName("getLambda\$_324448549\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n324448549(): @Composable RowScope.() -> Unit {
        return lambda_n324448549
    }

    @JvmName("getLambda\$_2104032249\$packages__apps__Sandbox__android_common__AxSandbox")
    fun getLambda_n2104032249(): @Composable RowScope.() -> Unit {
        return lambda_n2104032249
    }
}
