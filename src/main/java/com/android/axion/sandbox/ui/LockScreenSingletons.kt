/*
 * Provides two reusable pieces of lock screen UI as composable lambdas: a forgot-password label
 * and a backspace icon. Because they are stored as object properties, every caller gets the same
 * lambda instance, and each reads its text and colors from resources and the current theme at
 * composition time.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

object LockScreenSingletons {
  /**
   * The RowScope receiver means this lambda can only be invoked inside a row-scoped content slot.
   * It draws the label in the theme's primary color.
   */
  internal val pinForgotPasswordButtonText: @Composable RowScope.() -> Unit =
      {
        Text(
            stringResource(R.string.action_forgot_password),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
        )
      }

  /**
   * The icon is fixed at 24dp. Its content description gives screen readers a label. The
   * auto-mirrored vector flips horizontally in right-to-left layouts.
   */
  internal val backspaceIcon: @Composable () -> Unit =
      {
        Icon(
            Icons.AutoMirrored.Filled.Backspace,
            contentDescription = stringResource(R.string.action_backspace),
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
}
