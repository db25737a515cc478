/*
 * Checks a recovery answer through the caller's onVerify, keeping only local state: the typed
 * answer, an error flag and whether the reset dialog shows. Typing clears the error, a failed
 * check sets it, and a passed check opens the confirmation dialog.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

/**
 * Asks the recovery question. A right answer opens the reset warning; Reset calls onResetSuccess,
 * Cancel leaves through onCancel.
 */
@Composable
fun ForgotPasswordScreen(
    question: String,
    onVerify: (String) -> Boolean,
    onResetSuccess: () -> Unit,
    onCancel: () -> Unit,
) {
    // This uses plain remember, so the typed answer is lost if the activity is recreated.
    var answer by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }
    val singletons = ForgotPasswordScreenSingletons

    SetupScreenLayout(
        title = stringResource(R.string.action_forgot_password),
        description = question,
        descriptionStyle = MaterialTheme.typography.bodyLarge,
    ) {
        // Any edit clears the error, so the message goes away with the first new keystroke.
        OutlinedTextField(
            value = answer,
            onValueChange = {
                answer = it
                isError = false
            },
            label = singletons.answerLabel,
            supportingText = if (isError) singletons.answerErrorText else null,
            isError = isError,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
        )
        Spacer(Modifier.height(24.dp))
        // The button is enabled only for a non-blank answer, so "   " cannot be submitted. The
        // answer still reaches onVerify untrimmed: " blue " is checked as typed.
        Button(
            onClick = {
                if (onVerify(answer)) showResetDialog = true else isError = true
            },
            enabled = answer.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = MaterialTheme.shapes.extraLarge,
            content = singletons.verifyButtonText,
        )
    }

    // Dismissing the dialog only hides it and keeps the answer. The Reset button does not clear
    // the flag, so the dialog stays up until the caller moves away.
    if (showResetDialog) {
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            icon = singletons.warningIcon,
            title = singletons.resetDialogTitle,
            text = singletons.resetDialogText,
            confirmButton = { TextButton(onClick = onResetSuccess, content = singletons.resetButtonText) },
            dismissButton = { TextButton(onClick = onCancel, content = singletons.dialogCancelText) },
        )
    }
}
