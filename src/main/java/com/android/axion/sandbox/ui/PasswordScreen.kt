/*
 * Renders a centered password form whose title, subtitle and button label switch between a create
 * step, a confirm step and an unlock step, chosen by isSetupMode and by whether currentPassword is
 * null. Typed text lives in local remembered state. Submitting from either the keyboard Done
 * action or the button passes that text to onVerifyPassword, and only a true result reaches
 * onUnlocked. A false result sets an error flag that drives a shake animation, haptic feedback and
 * an error line. Changing currentPassword clears the field, and the biometric and forgot-password
 * controls appear only outside setup.
 */
package com.android.axion.sandbox.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin

import com.android.axion.sandbox.R
import com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType

/**
 * Password entry for both setup and unlock. During setup, currentPassword == null means the create
 * step, and a non-null value means the confirm step. Without setup, this is the unlock screen.
 * prompt replaces only the subtitle, never the title.
 */
@Composable
fun PasswordScreen(
    isSetupMode: Boolean = false,
    prompt: String? = null,
    onUnlocked: () -> Unit,
    onVerifyPassword: (String) -> Boolean,
    currentPassword: String? = null,
    onCancel: (() -> Unit)? = null,
    biometricType: BiometricType? = BiometricType.NONE,
    onBiometricTap: () -> Unit = {},
    onForgotPassword: (() -> Unit)? = null,
    onPasswordSet: ((String) -> Unit)? = null,
    autoFocus: Boolean = true,
) {
    // These state values survive recomposition only, and the effect keyed on currentPassword
    // empties password and clears the error whenever that key changes.
    var password by remember { mutableStateOf("") }
    var isPasswordError by remember { mutableStateOf(false) }
    var passwordErrorText by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val passwordFocusRequester = remember { FocusRequester() }
    val motionScheme = MaterialTheme.motionScheme
    // Both messages are resolved here because stringResource is composable and cannot be called
    // from inside the onDone or onClick lambdas that choose between them.
    val mismatchError = stringResource(R.string.password_error_mismatch)
    val incorrectError = stringResource(R.string.password_error_incorrect)

    // Keyed on autoFocus, so focus and the keyboard are requested again only when the
    // flag changes to true.
    LaunchedEffect(autoFocus) {
        // keyboardController can be null when no software keyboard controller is available, in
        // which case only focus is requested.
        if (autoFocus) {
            // The field's onFocusChanged modifier also shows the keyboard whenever it gains focus,
            // so this request and that handler both lead to the keyboard appearing.
            passwordFocusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // This also runs on first composition. When currentPassword changes, for example when moving
    // from the create step to the confirm step, the field starts empty and any pending error is
    // dropped.
    LaunchedEffect(currentPassword) {
        password = ""
        isPasswordError = false
    }

    // The value animates toward 1 while the error flag is set, and when it finishes the listener
    // clears the flag, which retargets it to 0 and also hides the error line. The offset
    // sin(value·4π)·16 makes two full waves over 0..1, so in pixels it reaches 16 at 0.125, 0 at
    // 0.25 and -16 at 0.375. Once the flag is false the offset is 0 whatever the value.
    val shake =
        animateFloatAsState(
            targetValue = if (isPasswordError) 1f else 0f,
            animationSpec = motionScheme.fastSpatialSpec(),
            label = "shake",
            finishedListener = { if (isPasswordError) isPasswordError = false },
        )
    // Horizontal shake offset while the error animation runs
    val shakeOffset = if (isPasswordError) sin(shake.value * 4 * PI.toFloat()) * 16f else 0f

    // The Box fills the screen below the status bar, and the Column inside is centered, padded by
    // 32dp and capped at 400dp wide, so the form stays narrow on large screens.
    Box(
        modifier = Modifier.fillMaxSize().statusBarsPadding().background(MaterialTheme.colorScheme.surfaceContainer),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center).padding(32.dp).widthIn(max = 400.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text =
                    if (isSetupMode) {
                        // In setup, a null currentPassword selects the create title and any
                        // non-null value selects the confirm title.
                        if (currentPassword == null) stringResource(R.string.password_title_create) else stringResource(R.string.password_title_confirm)
                    } else {
                        stringResource(R.string.password_title_enter)
                    },
                style = MaterialTheme.typography.headlineMediumEmphasized,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text =
                    prompt
                        ?: if (isSetupMode) {
                            // The same create or confirm choice applies to the subtitle, which is
                            // used only when prompt is null.
                            if (currentPassword == null) stringResource(R.string.password_prompt_create) else stringResource(R.string.password_prompt_confirm)
                        } else {
                            stringResource(R.string.password_prompt_unlock)
                        },
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(48.dp))

            // Typing clears the error at once, so the shake offset drops to 0 and the error line
            // disappears before the animation finishes.
            OutlinedTextField(
                value = password,
                onValueChange = {
                    password = it
                    if (isPasswordError) isPasswordError = false
                },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .focusRequester(passwordFocusRequester)
                        .onFocusChanged { if (it.isFocused) keyboardController?.show() }
                        .graphicsLayer { translationX = shakeOffset },
                label = passwordLabel,
                placeholder = passwordPlaceholder,
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        // Tapping the trailing icon flips passwordVisible, which swaps both this
                        // icon and the visual transformation below between plain and masked text.
                        Icon(
                            imageVector = if (passwordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                            contentDescription =
                                if (passwordVisible) {
                                    stringResource(R.string.action_hide_password)
                                } else {
                                    stringResource(R.string.action_show_password)
                                },
                        )
                    }
                },
                supportingText =
                    if (isPasswordError) {
                        { Text(text = passwordErrorText, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) }
                    } else {
                        // With no error the supportingText slot is null, so no line is drawn under
                        // the field.
                        null
                    },
                isError = isPasswordError,
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions =
                    KeyboardActions(onDone = {
                        if (password.length >= 4) {
                            // Entries shorter than 4 characters are ignored here, matching the
                            // disabled button. For example, "abc" does nothing on Done, while
                            // "abcd" is passed to onVerifyPassword.
                            if (onVerifyPassword(password)) {
                                onUnlocked()
                            } else {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                // Setting the flag starts the shake animation and shows
                                // passwordErrorText as the field's supporting text.
                                isPasswordError = true
                                // During setup with currentPassword set, this is the confirm step,
                                // so a rejected entry is shown as a mismatch rather than as an
                                // incorrect password.
                                passwordErrorText = if (isSetupMode && currentPassword != null) mismatchError else incorrectError
                            }
                        }
                    }),
                singleLine = true,
                shape = MaterialTheme.shapes.large,
                colors =
                    OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceBright,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceBright,
                    ),
            )
            Spacer(Modifier.height(24.dp))

            // The button stays disabled until the text has at least 4 characters, so the length
            // check inside onClick only repeats that rule.
            Button(
                onClick = {
                    if (password.length >= 4) {
                        // onVerifyPassword decides success. onUnlocked runs only when it returns
                        // true. This logic duplicates the IME Done handler.
                        if (onVerifyPassword(password)) {
                            onUnlocked()
                        } else {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            // As in the Done handler, the field text is kept as typed after a
                            // failure, so the user can edit it instead of retyping.
                            isPasswordError = true
                            passwordErrorText = if (isSetupMode && currentPassword != null) mismatchError else incorrectError
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(56.dp),
                enabled = password.length >= 4,
                shape = MaterialTheme.shapes.extraLarge,
            ) {
                Text(
                    text =
                        if (isSetupMode) {
                            // The create step reads continue, the confirm step reads set password,
                            // and unlock mode reads unlock.
                            if (currentPassword == null) stringResource(R.string.action_continue) else stringResource(R.string.action_set_password)
                        } else {
                            stringResource(R.string.action_unlock)
                        },
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            // The biometric button appears only on unlock and only when biometricType differs from
            // NONE. Because the parameter is nullable, null also passes this check.
            if (!isSetupMode && biometricType != BiometricType.NONE) {
                Spacer(Modifier.height(24.dp))
                IconButton(
                    onClick = onBiometricTap,
                    modifier =
                        Modifier.size(56.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primaryContainer),
                ) {
                    // FACE shows the face icon, and every other value that reaches here, including
                    // null, shows the fingerprint icon.
                    Icon(
                        imageVector = if (biometricType == BiometricType.FACE) Icons.Filled.Face else Icons.Filled.Fingerprint,
                        contentDescription = stringResource(R.string.action_biometric_unlock),
                        modifier = Modifier.size(28.dp),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
            }

            // The forgot-password button is offered only on unlock, never during setup.
            if (!isSetupMode && onForgotPassword != null) {
                Spacer(Modifier.height(16.dp))
                // onForgotPassword is known to be non-null here, so it is passed directly as the
                // click handler.
                TextButton(onClick = onForgotPassword, content = forgotPasswordButtonText)
            }
        }
    }
}
