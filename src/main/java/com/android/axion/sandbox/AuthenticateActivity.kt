package com.android.axion.sandbox

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.android.axion.sandbox.security.SandboxSecurityManager

@Composable
fun AuthenticateScreen(
    securityManager: SandboxSecurityManager,
    appLabel: String,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
    biometricType: com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType = com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType.NONE,
    isPreferBiometric: Boolean = false,
    onBiometricClick: () -> Unit = {}
) {
        // If biometric auth is available and preferred, launch it automatically.
        LaunchedEffect(biometricType) {
            // Keyed only on biometricType, so a later change to isPreferBiometric alone does not
            // relaunch the prompt. It fires again whenever biometricType changes.
            if (biometricType != com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType.NONE && isPreferBiometric) {
                onBiometricClick()
            }
        }

        // Re-read on each recomposition.
        when (securityManager.getSecurityType()) {
            com.android.axion.sandbox.security.SecurityType.PIN -> {
                com.android.axion.sandbox.ui.LockScreen(
                    isSetup = false,
                    onUnlocked = onSuccess,
                    onCredentialsCheck = { code -> securityManager.verifyCredential(code) },
                    onCancel = onCancel,
                    biometricType = biometricType,
                    onBiometricClick = onBiometricClick
                )
            }


            com.android.axion.sandbox.security.SecurityType.PASSWORD -> {
                // The keyboard opens only when the biometric prompt is not auto-launched, the
                // inverse of the condition above, so the two never compete for the screen.
                com.android.axion.sandbox.ui.PasswordScreen(
                    isSetup = false,
                    onSuccess = onSuccess,
                    onCredentialsCheck = { pass -> securityManager.verifyCredential(pass) },
                    onCancel = onCancel,
                    biometricType = biometricType,
                    onBiometricClick = onBiometricClick,
                    showIme = biometricType == com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType.NONE || !isPreferBiometric
                )
            }

            com.android.axion.sandbox.security.SecurityType.PATTERN -> {
                com.android.axion.sandbox.ui.PatternScreen(
                    isSetup = false,
                    onSuccess = onSuccess,
                    onCredentialsCheck = { pattern -> securityManager.verifyPattern(pattern) },
                    onCancel = onCancel,
                    biometricType = biometricType,
                    onBiometricClick = onBiometricClick
                )
            }


            com.android.axion.sandbox.security.SecurityType.NONE -> {
                // No security configured: succeed immediately.
                LaunchedEffect(Unit) {
                    // Inside an effect, so the callback runs once after composition rather than on
                    // every recomposition.
                    onSuccess()
                }
            }
        }
}
