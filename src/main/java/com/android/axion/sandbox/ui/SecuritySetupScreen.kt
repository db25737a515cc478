/*
 * Shows one full-width tonal button for each credential type, in the fixed order PIN, password,
 * pattern. A tap reports that type through onSelect and does nothing else, so saving the
 * credential is left to the caller. The cancel button below the buttons calls onCancel and never
 * reports a type. Every part of the screen is placed inside SetupScreenLayout, which supplies the
 * title and description.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Pattern
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material3.Icon
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R
import com.android.axion.sandbox.security.SecurityType

/**
 * Lets the user pick PIN, password or pattern for the private section. isChanging only changes
 * the title: a credential already exists and is being replaced.
 */
@Composable
fun SecuritySetupScreen(
    onSelect: (SecurityType) -> Unit,
    onCancel: () -> Unit,
    isChanging: Boolean = false,
) {
    // Each entry pairs the type to report with its label resource and icon. The list's order is
    // the order the buttons appear on screen.
    val options = listOf(
        Triple(SecurityType.PIN, R.string.security_type_pin, Icons.Filled.Pin),
        Triple(SecurityType.PASSWORD, R.string.security_type_password, Icons.Filled.Password),
        Triple(SecurityType.PATTERN, R.string.security_type_pattern, Icons.Filled.Pattern),
    )
    // Only the title depends on isChanging. The description text is the same whether a credential
    // is being set for the first time or replaced.
    SetupScreenLayout(
        title = stringResource(if (isChanging) R.string.security_setup_change_title else R.string.security_setup_title),
        description = stringResource(R.string.setup_private_apps_description),
    ) {
        // Each button's lambda captures its own type, so a tap reports exactly the entry it was
        // built from.
        options.forEach { (type, label, icon) ->
            FilledTonalButton(
                onClick = { onSelect(type) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).height(56.dp),
                shape = MaterialTheme.shapes.large,
            ) {
                // The contentDescription is null because the label Text next to the icon already
                // names the option.
                Icon(icon, contentDescription = null)
                // The spacer sets a fixed 12dp gap between the icon and the label.
                Spacer(Modifier.width(12.dp))
                // The weight makes the label fill the width left after the icon, so labels of
                // every length start at the same x position.
                Text(stringResource(label), modifier = Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(24.dp))
        // onCancel is passed through unchanged, so cancelling reports no SecurityType at all.
        TextButton(onClick = onCancel, content = securitySetupSkipButtonText)
    }
}
