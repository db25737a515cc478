package com.android.axion.sandbox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

/**
 * Asks the recovery question. A right answer opens the reset warning; Reset calls onResetSuccess,
 * Cancel leaves through onCancel.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ForgotPasswordScreen(
    question: String,
    onVerify: (String) -> Boolean,
    onResetSuccess: () -> Unit,
    onCancel: () -> Unit,
) {
    var answer by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }
    val singletons = `ComposableSingletons$ForgotPasswordScreenKt`

    Box(
        modifier = Modifier.fillMaxSize().statusBarsPadding().background(MaterialTheme.colorScheme.surfaceContainer),
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center).padding(32.dp).widthIn(max = 400.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.action_forgot_password),
                style = MaterialTheme.typography.headlineMediumEmphasized,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = question,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(32.dp))
            OutlinedTextField(
                value = answer,
                onValueChange = {
                    answer = it
                    isError = false
                },
                label = singletons.`lambda$-1545180549`,
                supportingText = if (isError) singletons.`lambda$-784374062` else null,
                isError = isError,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.large,
            )
            Spacer(Modifier.height(24.dp))
            Button(
                onClick = {
                    if (onVerify(answer)) showResetDialog = true else isError = true
                },
                enabled = answer.isNotBlank(),
                modifier = Modifier.fillMaxWidth().height(56.dp),
                shape = MaterialTheme.shapes.extraLarge,
                content = singletons.`lambda$-1989391387`,
            )
        }
    }

    if (showResetDialog) {
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            icon = singletons.`lambda$2061883182`,
            title = singletons.`lambda$-2060670033`,
            text = singletons.`lambda$-1888255952`,
            confirmButton = { TextButton(onClick = onResetSuccess, content = singletons.`lambda$-1910776421`) },
            dismissButton = { TextButton(onClick = onCancel, content = singletons.`lambda$-404563798`) },
        )
    }
}
