/*
 * Shows an unlock screen for a locked app and reports the outcome as an activity result. onCreate
 * resolves the app label and the biometric kind once, then passes them, together with success and
 * cancel callbacks, to AuthenticateScreen. AuthenticateScreen picks a PIN, password or pattern
 * screen from the configured security type. Each credential screen gets the same onSuccess lambda
 * that the biometric button passes to showBiometricPrompt.
 */
package com.android.axion.sandbox

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.android.axion.sandbox.security.SandboxSecurityManager

/**
 * Started by the OS when a locked app opens, with the app's package in [EXTRA_PACKAGE_NAME].
 * Finishes with RESULT_OK once the stored credential is given, RESULT_CANCELED otherwise.
 */
class AuthenticateActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val securityManager = SandboxSecurityManager(this)
        // orEmpty turns a missing extra into an empty string rather than null, so the lookup below
        // always receives a non-null package name.
        val lockedPackage = intent.getStringExtra(EXTRA_PACKAGE_NAME).orEmpty()
        val appLabel =
            try {
                packageManager.getApplicationLabel(packageManager.getApplicationInfo(lockedPackage, 0)).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package cannot be resolved, the raw package name is shown instead of a
                // label.
                lockedPackage
            }
        // Biometrics are offered only when the user enabled them and the device supports them;
        // otherwise NONE is passed, which disables the auto-launch and changes password autofocus
        // below.
        val biometricType =
            if (securityManager.isBiometricEnabled() && securityManager.isBiometricAvailable()) {
                securityManager.getBiometricType()
            } else {
                SandboxSecurityManager.BiometricType.NONE
            }
        // One lambda for every success path, so PIN, password, pattern and biometric unlocks all
        // set RESULT_OK before finishing.
        val onSuccess = {
            setResult(RESULT_OK)
            finish()
        }
        setContent {
            MaterialTheme {
                AuthenticateScreen(
                    securityManager = securityManager,
                    appLabel = appLabel,
                    onSuccess = onSuccess,
                    onCancel = {
                        setResult(RESULT_CANCELED)
                        finish()
                    },
                    biometricType = biometricType,
                    isPreferBiometric = securityManager.isPreferBiometric(),
                    onBiometricClick = { showBiometricPrompt(onSuccess) },
                )
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which the caller puts the locked package; onCreate reads it once.
         */
        const val EXTRA_PACKAGE_NAME = "package_name"
    }
}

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
            // Keyed on biometricType, so the prompt is launched when that value first appears or
            // changes, not on every recomposition.
            if (biometricType != com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType.NONE && isPreferBiometric) {
                onBiometricClick()
            }
        }

        // The security type is read again on each recomposition, not cached in onCreate.
        when (securityManager.getSecurityType()) {
            com.android.axion.sandbox.security.SecurityType.PIN -> {
                com.android.axion.sandbox.ui.LockScreen(
                    isSetupMode = false,
                    onUnlocked = onSuccess,
                    onVerifyPin = { code -> securityManager.verifyCredential(code) },
                    onCancel = onCancel,
                    biometricType = biometricType,
                    onBiometricTap = onBiometricClick
                )
            }


            com.android.axion.sandbox.security.SecurityType.PASSWORD -> {
                // autoFocus is false only when a non-NONE biometric type is preferred, for example
                // a fingerprint type with isPreferBiometric true, so focus is not requested while
                // the prompt launches itself.
                com.android.axion.sandbox.ui.PasswordScreen(
                    isSetupMode = false,
                    onUnlocked = onSuccess,
                    onVerifyPassword = { pass -> securityManager.verifyCredential(pass) },
                    onCancel = onCancel,
                    biometricType = biometricType,
                    onBiometricTap = onBiometricClick,
                    autoFocus = biometricType == com.android.axion.sandbox.security.SandboxSecurityManager.BiometricType.NONE || !isPreferBiometric
                )
            }

            com.android.axion.sandbox.security.SecurityType.PATTERN -> {
                com.android.axion.sandbox.ui.PatternScreen(
                    isSetupMode = false,
                    onUnlocked = onSuccess,
                    onVerifyPattern = { pattern -> securityManager.verifyPattern(pattern) },
                    onCancel = onCancel,
                    biometricType = biometricType,
                    onBiometricTap = onBiometricClick
                )
            }


            com.android.axion.sandbox.security.SecurityType.NONE -> {
                // No security configured: succeed immediately.
                LaunchedEffect(Unit) {
                    // Running inside an effect keeps setResult and finish out of the composition
                    // itself and runs them only once.
                    onSuccess()
                }
            }
        }
}
