/*
 * Supplies password screen text as composable lambdas in top-level vals, so callers share one
 * instance; each resolves its string resource only when composed.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.axion.sandbox.R

internal val passwordLabel: @Composable () -> Unit = { Text(stringResource(R.string.password_label)) }

internal val passwordPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.password_placeholder)) }

/**
 * The RowScope receiver fits a Row-based content slot such as a button's.
 */
internal val forgotPasswordButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_forgot_password),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}
