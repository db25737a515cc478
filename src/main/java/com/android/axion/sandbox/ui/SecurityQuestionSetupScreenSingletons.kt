/*
 * Provides security question setup labels and button texts as shared composable lambdas that
 * resolve their string resources at composition.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.axion.sandbox.R

internal val recoveryAnswerLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.recovery_answer_label))
}

/**
 * The RowScope receivers on this and the other button texts fit Row-based button content slots.
 */
internal val continueButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_continue),
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Unlike continue's titleMedium text, skip uses bodyMedium with the onSurfaceVariant color.
 */
internal val skipButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_skip),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Draws nothing; passing it fills a slot while leaving it empty.
 */
internal val emptyPlaceholder: @Composable () -> Unit = {}

internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel))
}

internal val recoveryQuestionPickerTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.recovery_question_picker_title))
}
