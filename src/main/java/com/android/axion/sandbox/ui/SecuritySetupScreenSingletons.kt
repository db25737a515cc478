package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.axion.sandbox.R

/** Label of the skip text button. */
internal val securitySetupSkipButtonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.action_skip),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
