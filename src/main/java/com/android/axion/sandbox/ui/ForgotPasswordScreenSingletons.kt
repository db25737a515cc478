/*
 * Holds the fixed slot contents of the forgot-password screen and its reset dialog. Each one is a
 * composable lambda that reads only string resources and the theme. The text therefore follows the
 * current locale and theme at every composition, even though each lambda is built once.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.android.axion.sandbox.R

/**
 * Every value here captures no state, so one shared instance is created once and reused as slot
 * content instead of being rebuilt on each recomposition.
 */
object ForgotPasswordScreenSingletons {
  /**
   * This is the floating label of the answer field.
   */
  internal val answerLabel: @Composable () -> Unit =
      {
        Text(
            stringResource(R.string.recovery_answer_label),
        )
      }

  /**
   * This is used as the field's supporting text, and only while the error flag is set.
   */
  internal val answerErrorText: @Composable () -> Unit =
      {
        Text(
            stringResource(R.string.forgot_password_error),
        )
      }

  /**
   * The RowScope receiver lets this fill a row-based content slot directly; the three RowScope
   * entries differ only in label and style.
   */
  internal val verifyButtonText: @Composable RowScope.() -> Unit =
      {
        Text(
            stringResource(R.string.forgot_password_verify),
            style = MaterialTheme.typography.titleMedium,
        )
      }

  /**
   * This is the dialog body, centered like the title.
   */
  internal val resetDialogText: @Composable () -> Unit =
      {
        Text(
            stringResource(R.string.forgot_password_reset_message),
            textAlign = TextAlign.Center,
        )
      }

  /**
   * It takes a RowScope receiver because a TextButton content slot is a RowScope lambda.
   */
  internal val resetButtonText: @Composable RowScope.() -> Unit =
      {
        Text(
            stringResource(R.string.action_reset),
        )
      }

  /**
   * The dialog title is centered to match the body text.
   */
  internal val resetDialogTitle: @Composable () -> Unit =
      {
        Text(
            stringResource(R.string.forgot_password_reset_title),
            textAlign = TextAlign.Center,
        )
      }

  /**
   * This labels the dismiss button, which leaves the screen through onCancel rather than just
   * closing the dialog.
   */
  internal val dialogCancelText: @Composable RowScope.() -> Unit =
      {
        Text(
            stringResource(R.string.action_cancel),
        )
      }

  /**
   * A null description makes accessibility services skip this icon, so the warning's meaning must
   * come from accompanying text.
   */
  internal val warningIcon: @Composable () -> Unit =
      {
        Icon(
            Icons.Filled.Warning,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error,
        )
      }
}
