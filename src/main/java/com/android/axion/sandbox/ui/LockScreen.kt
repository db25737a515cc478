/*
 * Draws a four-digit PIN pad and drives entry with local state. Each key appends a digit, the dots
 * mirror the length, and reaching full length hands the PIN to onVerifyPin at once, with no submit
 * key. The mode and currentPin choose the title, the error wording and whether the biometric and
 * forgot-password buttons appear. PinKey draws each round key and reports its digit to the shared
 * onDigit handler.
 */
package com.android.axion.sandbox.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R
import com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType

/**
 * This one value sets the number of dots, the cap on entry and the length that triggers
 * verification, all together.
 */
private const val PIN_LENGTH = 4

/**
 * PIN pad for both setup and unlock. During setup, currentPin == null means the create step and a
 * non-null value the confirm step. A full PIN goes to onVerifyPin; onUnlocked follows when it
 * returns true, otherwise the entry is cleared and the error shown.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun LockScreen(
    isSetupMode: Boolean = false,
    onPinSet: ((String) -> Unit)? = null,
    onUnlocked: () -> Unit,
    onVerifyPin: (String) -> Boolean,
    currentPin: String? = null,
    onCancel: (() -> Unit)? = null,
    biometricType: BiometricType = BiometricType.NONE,
    onBiometricTap: () -> Unit = {},
    onForgotPassword: (() -> Unit)? = null,
) {
    // The entry is remembered, not saved, and the effect below clears it whenever currentPin
    // changes.
    var pin by remember { mutableStateOf("") }
    var errorText by remember { mutableStateOf("") }
    val haptic = LocalHapticFeedback.current
    // The strings are read here in composition because onDigit runs in a click handler, where
    // stringResource cannot be called.
    val mismatchError = stringResource(R.string.pin_error_mismatch)
    val incorrectError = stringResource(R.string.pin_error_incorrect)

    // Back is intercepted only when a cancel callback exists; otherwise it goes to the next
    // handler.
    if (onCancel != null) BackHandler(onBack = onCancel)

    // Moving from the create step to the confirm step starts with an empty entry and no error.
    LaunchedEffect(currentPin) {
        pin = ""
        errorText = ""
    }

    // Example: pin "123" plus 4 becomes "1234", which reaches PIN_LENGTH, so onVerifyPin("1234")
    // runs in the same tap. Taps on a full pin are ignored.
    val onDigit = { digit: Int ->
        if (pin.length < PIN_LENGTH) {
            pin += digit
            errorText = ""
            if (pin.length == PIN_LENGTH) {
                if (onVerifyPin(pin)) {
                    // On success the pin stays full, so the dots stay filled and later taps do
                    // nothing until currentPin changes or the screen goes.
                    onUnlocked()
                } else {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // The mismatch wording appears only in the setup confirm step; failures in the
                    // create step and when unlocking read as incorrect.
                    errorText = if (isSetupMode && currentPin != null) mismatchError else incorrectError
                    // The entry is cleared, but the error stays until the next digit.
                    pin = ""
                }
            }
        }
    }

    // statusBarsPadding comes before background, so the status bar area is left unpainted.
    Box(
        modifier = Modifier.fillMaxSize().statusBarsPadding().background(MaterialTheme.colorScheme.surfaceContainer),
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center).verticalScroll(rememberScrollState()).padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text =
                    if (isSetupMode) {
                        if (currentPin == null) stringResource(R.string.pin_title_create) else stringResource(R.string.pin_title_confirm)
                    } else {
                        stringResource(R.string.pin_title_enter)
                    },
                style = MaterialTheme.typography.headlineMediumEmphasized,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(Modifier.height(24.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // A dot is filled when its index is below pin.length. With pin "12", dots 0 and 1
                // fill and dots 2 and 3 stay outlined.
                repeat(PIN_LENGTH) { index ->
                    Box(
                        Modifier.size(14.dp).clip(CircleShape).background(
                            if (index < pin.length) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                        ),
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The fixed 20dp height keeps room for the error even when the string is empty, so the
            // keypad does not jump when a message appears.
            Text(
                text = errorText,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.height(20.dp),
            )
            Spacer(Modifier.height(16.dp))

            // These are the rows 1-3, 4-6 and 7-9; the last row below holds the biometric slot, 0
            // and backspace.
            listOf(listOf(1, 2, 3), listOf(4, 5, 6), listOf(7, 8, 9)).forEach { row ->
                Row { row.forEach { digit -> PinKey(digit, onDigit) } }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 80dp box stays even when it is empty. A PinKey is 72dp plus 4dp padding on
                // each side, also 80dp, so the 0 key lines up under 8.
                Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) {
                    // The biometric shortcut is offered only when unlocking, never during setup.
                    if (!isSetupMode && biometricType != BiometricType.NONE) {
                        IconButton(onClick = onBiometricTap) {
                            Icon(
                                imageVector = if (biometricType == BiometricType.FACE) Icons.Filled.Face else Icons.Filled.Fingerprint,
                                contentDescription = stringResource(R.string.action_biometric_unlock),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
                PinKey(0, onDigit)
                Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) {
                    // Backspace removes the last digit and leaves the error text as it is; it is
                    // disabled on an empty pin.
                    IconButton(
                        onClick = { pin = pin.dropLast(1) },
                        enabled = pin.isNotEmpty(),
                        content = LockScreenSingletons.backspaceIcon,
                    )
                }
            }

            // This link is offered only when unlocking and only when the caller supplies a
            // handler.
            if (!isSetupMode && onForgotPassword != null) {
                Spacer(Modifier.height(16.dp))
                TextButton(onClick = onForgotPassword, content = LockScreenSingletons.pinForgotPasswordButtonText)
            }
        }
    }
}

@Composable
private fun PinKey(digit: Int, onDigit: (Int) -> Unit) {
    // Padding comes before clip and clickable, so the 4dp ring lies outside the circle and taps
    // there miss the key.
    Box(
        modifier = Modifier.padding(4.dp).size(72.dp).clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceBright).clickable { onDigit(digit) },
        contentAlignment = Alignment.Center,
    ) {
        Text(digit.toString(), style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.onSurface)
    }
}
