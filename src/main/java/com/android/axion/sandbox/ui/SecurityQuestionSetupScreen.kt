package com.android.axion.sandbox.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

/**
 * Picks a recovery question from a fixed list and takes its answer; continue saves both, skip
 * leaves the credential without recovery.
 */
@Composable
fun SecurityQuestionSetupScreen(
    onSetQuestion: (question: String, answer: String) -> Unit,
    onSkip: () -> Unit,
) {
    val questions = stringArrayResource(R.array.recovery_questions)
    var question by rememberSaveable { mutableStateOf(questions.first()) }
    var answer by rememberSaveable { mutableStateOf("") }
    var showPicker by rememberSaveable { mutableStateOf(false) }

    SetupScreenLayout(
        title = stringResource(R.string.recovery_setup_title),
        description = stringResource(R.string.recovery_setup_description),
    ) {
        OutlinedButton(
            onClick = { showPicker = true },
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
        ) {
            Text(question, modifier = Modifier.weight(1f))
        }
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = answer,
            onValueChange = { answer = it },
            label = recoveryAnswerLabel,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
        )
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = { onSetQuestion(question, answer.trim()) },
            enabled = answer.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = MaterialTheme.shapes.extraLarge,
            content = continueButtonText,
        )
        Spacer(Modifier.height(16.dp))
        TextButton(onClick = onSkip, content = skipButtonText)
    }

    if (showPicker) {
        AlertDialog(
            onDismissRequest = { showPicker = false },
            title = recoveryQuestionPickerTitle,
            text = {
                Column {
                    questions.forEach { item ->
                        Text(
                            item,
                            modifier = Modifier.fillMaxWidth().clickable {
                                question = item
                                showPicker = false
                            }.padding(vertical = 12.dp),
                        )
                    }
                }
            },
            confirmButton = emptyPlaceholder,
            dismissButton = { TextButton(onClick = { showPicker = false }, content = cancelButtonText) },
        )
    }
}
