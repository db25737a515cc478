/*
 * Holds the pattern screen's forgot-password label as one shared composable lambda.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.axion.sandbox.R

/**
 * Matches the password screen's forgot-password text and styling; the RowScope receiver suits a
 * Row-based content slot.
 */
internal val patternForgotPasswordButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_forgot_password),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}
