/*
 * Holds the trailing list item of the settings screen, which wraps the about section in 24dp of
 * space above and 32dp below. The lambda is created once in an object, so every call gets the same
 * instance.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by SettingsScreen.
object SettingsScreenSingletons {
    // Trailing list item: spacing around the about section.
    private val aboutFooter: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
        AboutSection()
        Spacer(Modifier.height(32.dp))
    }

    /**
     * Each call returns the same stored lambda. No new lambda is allocated for a call.
     */
    fun getAboutFooter(): @Composable LazyItemScope.() -> Unit {
        return aboutFooter
    }
}
