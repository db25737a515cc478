/*
 * Hosts the sandbox's single-activity UI. MainActivity creates one SandboxSecurityManager,
 * registers system document pickers for app-list backup and restore, and hands both to
 * SandboxNavigation. SandboxNavigation is a state machine over SandboxScreen values, kept in saved
 * Compose state, that routes between the unlock, first-time setup, settings, credential change,
 * recovery-question and forgot-password screens. A new credential is entered twice: the first
 * entry is parked in firstCred, and the second must equal it before the manager stores it. A
 * lifecycle observer closes or keeps open the private section on pause and start according to
 * PrivateSectionBehavior, and each change to privateUnlocked is pushed to VaultAccessController.
 */
package com.android.axion.sandbox

import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.CancellationSignal
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.axion.sandbox.io.VaultAccessController
import com.android.axion.sandbox.security.PrivateSectionBehavior
import com.android.axion.sandbox.security.SandboxSecurityManager
import com.android.axion.sandbox.security.SecurityType
import com.android.axion.sandbox.ui.ForgotPasswordScreen
import com.android.axion.sandbox.ui.LockScreen
import com.android.axion.sandbox.ui.PasswordScreen
import com.android.axion.sandbox.ui.PatternScreen
import com.android.axion.sandbox.ui.SandboxApp
import com.android.axion.sandbox.ui.SecurityQuestionSetupScreen
import com.android.axion.sandbox.ui.SecuritySetupScreen
import com.android.axion.sandbox.ui.SettingsScreen
import com.android.axion.sandbox.ui.restoreAppListBackup
import com.android.axion.sandbox.ui.vaultPickingFiles
import com.android.axion.sandbox.ui.writeAppListBackup

/**
 * Entry point: guards the private section with the stored credential (SandboxNavigation) and
 * backs up / restores the app list through the system document picker.
 */
class MainActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before setContent, so the composition and the backup result callback
     * share one instance.
     */
    private lateinit var securityManager: SandboxSecurityManager

    /**
     * Registered in a field initializer, before the activity starts, because ActivityResult
     * registration must happen before then. The launch input is the suggested file name, and the
     * user picks where the file goes. A null uri means the picker was dismissed, so nothing is
     * written and the backup stays flagged as pending.
     */
    private val backupLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument(BACKUP_MIME_TYPE)) { uri ->
            if (uri != null) {
                writeAppListBackup(this, uri)
                // The pending flag is cleared only after the write call returns. A cancelled
                // picker leaves it set, and the ON_START refresh in SandboxNavigation reads that
                // value back.
                securityManager.setBackupPending(false)
            }
        }

    /**
     * OpenDocument filters the picker by the given MIME types, here only BACKUP_MIME_TYPE.
     * Cancelling yields null and restores nothing.
     */
    private val restoreLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) restoreAppListBackup(this, uri)
        }

    /**
     * The manager is rebuilt on every create, including recreation after a configuration change.
     * The screen state itself survives through rememberSaveable inside SandboxNavigation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        securityManager = SandboxSecurityManager(this)
        setContent {
            MaterialTheme {
                // Navigation gets plain callbacks instead of the launchers. It only asks for a
                // backup or restore and never sees the chosen uri.
                SandboxNavigation(
                    securityManager = securityManager,
                    onShowBiometricPrompt = { onSuccess -> showBiometricPrompt(onSuccess) },
                    onBackupAppList = { backupLauncher.launch(BACKUP_FILE_NAME) },
                    onRestoreAppList = { restoreLauncher.launch(arrayOf(BACKUP_MIME_TYPE)) },
                )
            }
        }
    }

    companion object {
        /**
         * The same type names the created backup file and filters the picker when restoring, so a
         * saved backup can be selected later.
         */
        const val BACKUP_MIME_TYPE = "application/json"
        const val BACKUP_FILE_NAME = "sandbox_apps.json"
    }
}

/** Shows the framework's biometric prompt; onSuccess runs on the main thread after a match. */
internal fun ComponentActivity.showBiometricPrompt(onSuccess: () -> Unit) {
    // The negative button's listener does nothing, and only success is handled below. Cancelling
    // or dismissing the dialog therefore reaches the caller in no way. The CancellationSignal is
    // created inline and not kept, so nothing here cancels the prompt.
    BiometricPrompt.Builder(this)
        .setTitle(getString(R.string.action_biometric_unlock))
        .setNegativeButton(getString(R.string.action_cancel), mainExecutor) { _, _ -> }
        .build()
        .authenticate(
            CancellationSignal(),
            mainExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Only success is overridden. Failures and errors keep the AuthenticationCallback
                // defaults, which leaves the credential screen underneath in charge.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
            },
        )
}

/**
 * Drives every screen from currentScreen. Each branch of the final when renders one screen and
 * moves on by assigning currentScreen, which recomposes into the new branch. Settings values are
 * read from the manager once and then mirrored in local state. Each settings callback updates both
 * the manager and that mirror, so the UI shows a change without reading storage again.
 */
@Composable
fun SandboxNavigation(
    securityManager: SandboxSecurityManager,
    onShowBiometricPrompt: (onSuccess: () -> Unit) -> Unit,
    onBackupAppList: () -> Unit,
    onRestoreAppList: () -> Unit,
) {
    // Both are keys of the DisposableEffect below. If either changes, the old observer is removed
    // and a new one is registered.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Starts in MAIN when a credential is already stored, otherwise in the type selector.
    // rememberSaveable keeps this value, and the other saveable flags below, across activity
    // recreation.
    var currentScreen by rememberSaveable {
        androidx.compose.runtime.mutableStateOf(
            if (securityManager.isSetup()) SandboxScreen.MAIN else SandboxScreen.SETUP_TYPE_SELECTOR,
        )
    }

    // The credential type being set up or changed. SETUP_CREDENTIAL and CHANGE_SECURITY both read
    // it.
    var selectedType by rememberSaveable { androidx.compose.runtime.mutableStateOf(SecurityType.PIN) }
    // Type chosen in settings, applied once the current credential is verified
    var pendingType by rememberSaveable { androidx.compose.runtime.mutableStateOf<SecurityType?>(null) }
    // Holds the first of the two entries: a String for a PIN or password, or a List<Int> for a
    // pattern, hence the Any? type. It uses remember, not rememberSaveable, so it is not written
    // into saved instance state.
    var firstCred by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Any?>(null) }
    // False while the first entry is taken; true while the repeat is checked against firstCred.
    var isConfirming by rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    // recoveryMode, sessionUnlocked, tabIndex and isBackupPending are handed to SandboxApp
    // together with setters, so SandboxApp can change them too.
    var recoveryMode by rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    // privateUnlocked drives VaultAccessController through the LaunchedEffect below.
    // sessionUnlocked is set and cleared alongside it and is otherwise only passed on to
    // SandboxApp.
    var privateUnlocked by rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var sessionUnlocked by rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var tabIndex by rememberSaveable { androidx.compose.runtime.mutableStateOf(0) }
    var isBackupPending by rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    // 0L means no time is recorded, and 1L is the forced-lock marker written on pause under
    // ALWAYS_LOCK. Any other value is a pause timestamp in epoch milliseconds, which is also
    // written to storage.
    var lastUnlockTime by rememberSaveable { androidx.compose.runtime.mutableStateOf(0L) }

    // Settings states
    var lockedBehavior by androidx.compose.runtime.remember {
        // Like the values below it, this is read from storage once per composition and then kept
        // in step by the matching settings callback.
        androidx.compose.runtime.mutableStateOf(securityManager.getLockedAppBehavior())
    }
    var lockedTimeout by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.getLockedAppTimeout())
    }
    var privateBehavior by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.getPrivateSectionBehavior())
    }
    var privateTimeout by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.getPrivateSectionTimeout())
    }
    // Shown in settings and updated whenever a credential is stored or cleared, so settings does
    // not need to ask the manager again.
    var currentStoredType by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.getSecurityType())
    }
    var isBiometricEnabled by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.isBiometricEnabled())
    }
    var isPreferBiometric by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.isPreferBiometric())
    }

    var hasSecurityQuestion by androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(securityManager.hasSecurityQuestion())
    }
    // The screen that back or cancel on the forgot-password screen returns to: UNLOCK_PRIVATE, or
    // SETTINGS when the flow was opened from settings.
    var forgotReturnScreen by rememberSaveable { androidx.compose.runtime.mutableStateOf(SandboxScreen.UNLOCK_PRIVATE) }

    rememberUpdatedState(currentScreen)
    // The lifecycle observer is built once per DisposableEffect run, so it reads the behavior
    // through this updated state. Capturing privateBehavior directly would freeze the value it had
    // at registration.
    val currentPrivateBehavior by rememberUpdatedState(privateBehavior)

    // Sync the unlocked state to the VaultAccessController
    androidx.compose.runtime.LaunchedEffect(privateUnlocked) {
        // Keyed on privateUnlocked, so this runs on first composition and again on every change. A
        // composition that starts locked therefore locks the vault straight away.
        if (privateUnlocked) {
            VaultAccessController.unlock()
            // An unlock ends a forced lock, so its marker no longer relocks a later start.
            if (lastUnlockTime == 1L) lastUnlockTime = 0L
        } else {
            VaultAccessController.lock(context)
        }
    }

    // Lifecycle monitoring for timeouts
    androidx.compose.runtime.DisposableEffect(lifecycleOwner, context) {
        // Called on the main thread for each lifecycle event of the host. It writes the Compose
        // state variables directly, and each write recomposes the screen.
        val observer = LifecycleEventObserver { _, event ->
            // A trip to the vault's file picker or a viewer neither locks nor relocks.
            if (vaultPickingFiles.value) return@LifecycleEventObserver
            when (event) {
                // Under ONE_SESSION nothing happens on pause, so the section stays as it was.
                Lifecycle.Event.ON_PAUSE -> {
                    // The marker is written to storage as well as to state. If the behavior later
                    // becomes TIMEOUT, a stored 1L makes the elapsed time roughly the current
                    // epoch milliseconds, far beyond a timeout of minutes or hours, so the section
                    // stays locked.
                    if (currentPrivateBehavior == PrivateSectionBehavior.ALWAYS_LOCK) {
                        lastUnlockTime = 1L // marks a forced lock for the next start
                        privateUnlocked = false
                        sessionUnlocked = false
                        securityManager.setLastUnlockTime(1L)
                    } else if (currentPrivateBehavior == PrivateSectionBehavior.TIMEOUT) {
                        // Stamping the pause time means the timeout is measured from leaving the
                        // app, not from the unlock itself.
                        // A locked section stamps nothing, so the next start cannot open it.
                        if (privateUnlocked) {
                            lastUnlockTime = System.currentTimeMillis()
                            securityManager.setLastUnlockTime(lastUnlockTime)
                        }
                    }
                }
                // The check runs on ON_START, which is when the app becomes visible again.
                Lifecycle.Event.ON_START -> {
                    val behavior = currentPrivateBehavior

                    if (behavior == PrivateSectionBehavior.TIMEOUT) {
                        // Read from storage rather than from privateTimeout, so it holds the last
                        // value the settings callback wrote.
                        val timeoutMs = securityManager.getPrivateSectionTimeout()
                        // Respect current value if set, otherwise refresh from storage
                        val storedTime = securityManager.getLastUnlockTime()
                        // Unlock paths call securityManager.setLastUnlockTime() without touching
                        // lastUnlockTime. While the in-memory value is still 0L, the stored time
                        // is the one measured from.
                        val finalTime = if (lastUnlockTime != 0L) lastUnlockTime else storedTime

                        // Example: a timeout of 60000 ms and a pause at 1000000. A start at
                        // 1050000 gives 50000, which is not above 60000, so the section reopens. A
                        // start at 1070000 gives 70000 > 60000, so both flags clear. An elapsed
                        // time exactly equal to the timeout still reopens, because the test is
                        // strictly greater.
                        if (finalTime == 0L || System.currentTimeMillis() - finalTime > timeoutMs) {
                            privateUnlocked = false
                            sessionUnlocked = false
                        } else {
                            // Only privateUnlocked is restored; sessionUnlocked keeps whatever
                            // value it held.
                            privateUnlocked = true
                        }
                    } else if (behavior == PrivateSectionBehavior.ALWAYS_LOCK) {
                        // Locks on start as well, which also covers a start that had no pause
                        // under this behavior.
                        privateUnlocked = false
                    } else if (behavior == PrivateSectionBehavior.ONE_SESSION) {
                        // Under ONE_SESSION, a start relocks only on the forced-lock marker left
                        // by an earlier ALWAYS_LOCK pause.
                        if (lastUnlockTime == 1L) {
                            privateUnlocked = false
                            sessionUnlocked = false
                        }
                    }

                    // Refresh backup pending state
                    isBackupPending = securityManager.isBackupPending()
                }
                else -> {}
            }
        }
        // Adding an observer to a lifecycle that is already started replays the events up to the
        // current state, so the ON_START branch runs right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Lock the vault when the navigation leaves composition
            VaultAccessController.lock(context)
        }
    }

    // Clear the first credential when entering a setup flow outside the confirm step
    androidx.compose.runtime.LaunchedEffect(currentScreen) {
        // Entering a credential screen at its first step forgets any earlier entry. On the confirm
        // step firstCred is still needed for the match, so it is kept.
        if ((currentScreen == SandboxScreen.SETUP_CREDENTIAL || currentScreen == SandboxScreen.CHANGE_SECURITY) &&
            !isConfirming
        ) {
            firstCred = null
        }
    }

    // Branches that redirect by assigning currentScreen during composition trigger an immediate
    // recomposition into the target branch.
    when (currentScreen) {
        SandboxScreen.UNLOCK_PRIVATE -> {
            // Forgot password opened from here leads back here, whatever settings set before.
            forgotReturnScreen = SandboxScreen.UNLOCK_PRIVATE
            // Read from storage on each composition rather than from currentStoredType.
            val securityType = securityManager.getSecurityType()
            if (securityType == SecurityType.NONE || !securityManager.isSetup()) {
                // If no security set, auto-unlock and go to main
                privateUnlocked = true
                sessionUnlocked = true
                currentScreen = SandboxScreen.MAIN
                // Leaves the composable for this pass; the state change recomposes it into MAIN.
                return
            }

            // Shared by the credential screens and the biometric prompt. After a correct unlock
            // with no recovery question stored, the user is sent to question setup, whose
            // callbacks then set the unlock flags and the time. Otherwise the section opens here
            // and the unlock time is stored.
            val onUnlockSuccess = {
                if (securityManager.isSetup() && !securityManager.hasSecurityQuestion()) {
                    currentScreen = SandboxScreen.SETUP_SECURITY_QUESTION
                } else {
                    privateUnlocked = true
                    sessionUnlocked = true
                    securityManager.setLastUnlockTime()
                    currentScreen = SandboxScreen.MAIN
                }
            }

            // Back from the lock screen returns to MAIN with the section still closed.
            BackHandler(enabled = true) {
                currentScreen = SandboxScreen.MAIN
            }

            // Show the biometric prompt right away when it is preferred
            androidx.compose.runtime.LaunchedEffect(Unit) {
                // Keyed on Unit, so the prompt is shown once each time this branch enters
                // composition, not on every recomposition.
                if (isBiometricEnabled && securityManager.isBiometricAvailable() && isPreferBiometric) {
                    onShowBiometricPrompt(onUnlockSuccess)
                }
            }

            // Passing NONE hides the biometric option on the lock screens when biometrics are
            // disabled or unavailable.
            val effectiveBiometricType = if (isBiometricEnabled && securityManager.isBiometricAvailable()) {
                securityManager.getBiometricType()
            } else {
                SandboxSecurityManager.BiometricType.NONE
            }

            when (securityType) {
                // Each credential type has its own screen with the same callbacks, and checking
                // the entry is left to the manager. onForgotPassword is null when no question is
                // stored, which leaves out the recovery path.
                SecurityType.PIN -> LockScreen(
                    isSetupMode = false,
                    onUnlocked = onUnlockSuccess,
                    onVerifyPin = { pin -> securityManager.verifyCredential(pin) },
                    onCancel = { currentScreen = SandboxScreen.MAIN },
                    biometricType = effectiveBiometricType,
                    onBiometricTap = { onShowBiometricPrompt(onUnlockSuccess) },
                    onForgotPassword = if (securityManager.hasSecurityQuestion()) {
                        { currentScreen = SandboxScreen.FORGOT_PASSWORD }
                    } else {
                        null
                    },
                )
                SecurityType.PASSWORD -> PasswordScreen(
                    isSetupMode = false,
                    onUnlocked = onUnlockSuccess,
                    onVerifyPassword = { pass -> securityManager.verifyCredential(pass) },
                    onCancel = { currentScreen = SandboxScreen.MAIN },
                    biometricType = effectiveBiometricType,
                    onBiometricTap = { onShowBiometricPrompt(onUnlockSuccess) },
                    onForgotPassword = if (securityManager.hasSecurityQuestion()) {
                        { currentScreen = SandboxScreen.FORGOT_PASSWORD }
                    } else {
                        null
                    },
                    // Only focus the input when the biometric prompt isn't shown first
                    autoFocus = !isPreferBiometric || !isBiometricEnabled || !securityManager.isBiometricAvailable(),
                )
                // Patterns are checked with verifyPattern rather than verifyCredential.
                SecurityType.PATTERN -> PatternScreen(
                    isSetupMode = false,
                    onUnlocked = onUnlockSuccess,
                    onVerifyPattern = { pattern -> securityManager.verifyPattern(pattern) },
                    onCancel = { currentScreen = SandboxScreen.MAIN },
                    biometricType = effectiveBiometricType,
                    onBiometricTap = { onShowBiometricPrompt(onUnlockSuccess) },
                    onForgotPassword = if (securityManager.hasSecurityQuestion()) {
                        { currentScreen = SandboxScreen.FORGOT_PASSWORD }
                    } else {
                        null
                    },
                )

                // NONE has already returned above. This branch makes the when cover every
                // SecurityType, with the same outcome.
                SecurityType.NONE -> {
                    privateUnlocked = true
                    sessionUnlocked = true
                    currentScreen = SandboxScreen.MAIN
                }
            }
        }

        SandboxScreen.SETUP_TYPE_SELECTOR -> {
            // Choosing a type resets the two-step entry, so the new credential cannot be confirmed
            // against an earlier attempt.
            SecuritySetupScreen(
                onSelect = { type ->
                    selectedType = type
                    firstCred = null
                    isConfirming = false
                    currentScreen = SandboxScreen.SETUP_CREDENTIAL
                },
                onCancel = { currentScreen = SandboxScreen.MAIN },
                isChanging = securityManager.isSetup(),
            )
        }

        SandboxScreen.SETUP_CREDENTIAL -> {
            // On the confirmation step go back to the first step, otherwise to the type selector
            val onSetupBack = {
                if (isConfirming) {
                    isConfirming = false
                    firstCred = null
                } else {
                    currentScreen = SandboxScreen.SETUP_TYPE_SELECTOR
                }
            }

            BackHandler(enabled = true) {
                onSetupBack()
            }

            // Each type follows the same two-step protocol. In step one, onVerify stores the entry
            // in firstCred and accepts it, and onUnlocked switches to confirming. In step two,
            // onVerify accepts only an equal entry, and onUnlocked stores it and moves on to the
            // recovery question. Example: 1234 then 1243 fails the equality check and returns
            // false; 1234 twice stores 1234.
            when (selectedType) {
                SecurityType.PIN ->
                    LockScreen(
                        isSetupMode = true,
                        onUnlocked = {
                            if (!isConfirming) {
                                isConfirming = true
                            } else {
                                // The cast holds because firstCred was set from the string the
                                // screen passed in step one.
                                securityManager.setPin(firstCred as String)
                                currentStoredType = SecurityType.PIN
                                currentScreen = SandboxScreen.SETUP_SECURITY_QUESTION
                            }
                        },
                        onVerifyPin = { pin ->
                            if (!isConfirming) {
                                firstCred = pin
                                true
                            } else {
                                pin == firstCred as? String
                            }
                        },
                        currentPin = if (isConfirming) firstCred as? String else null,
                        onCancel = onSetupBack,
                    )
                SecurityType.PASSWORD ->
                    PasswordScreen(
                        isSetupMode = true,
                        onUnlocked = {
                            if (!isConfirming) {
                                isConfirming = true
                            } else {
                                securityManager.setPassword(firstCred as String)
                                currentStoredType = SecurityType.PASSWORD
                                currentScreen = SandboxScreen.SETUP_SECURITY_QUESTION
                            }
                        },
                        onVerifyPassword = { password ->
                            if (!isConfirming) {
                                firstCred = password
                                true
                            } else {
                                password == firstCred as? String
                            }
                        },
                        currentPassword = if (isConfirming) firstCred as? String else null,
                        onCancel = onSetupBack,
                    )
                SecurityType.PATTERN ->
                    PatternScreen(
                        isSetupMode = true,
                        onUnlocked = {
                            if (!isConfirming) {
                                isConfirming = true
                            } else {
                                // firstCred is typed Any?, so the generic cast is unchecked. It
                                // holds the list the pattern screen passed in step one.
                                @Suppress("UNCHECKED_CAST")
                                securityManager.setPattern(firstCred as List<Int>)
                                currentStoredType = SecurityType.PATTERN
                                currentScreen = SandboxScreen.SETUP_SECURITY_QUESTION
                            }
                        },
                        onVerifyPattern = { pattern ->
                            if (!isConfirming) {
                                firstCred = pattern
                                true
                            } else {
                                // List equality compares elements in order, so the same dots drawn
                                // in a different order do not match.
                                pattern == firstCred as? List<*>
                            }
                        },
                        currentPattern = if (isConfirming) firstCred as? List<Int> else null,
                        onCancel = onSetupBack,
                    )
                // NONE has no entry screen; choosing it lands in MAIN without storing anything
                // here.
                SecurityType.NONE -> {
                    currentScreen = SandboxScreen.MAIN
                }
            }
        }

        SandboxScreen.MAIN -> {
            // Back is handled here only in recovery mode, to leave it. Otherwise the system's
            // default back handling applies.
            BackHandler(enabled = recoveryMode) {
                recoveryMode = false
            }

            // The arguments are positional, so their order must match SandboxApp's parameter list.
            // Most values are followed by the setter or navigation callback that changes them.
            SandboxApp(
                { currentScreen = SandboxScreen.SETTINGS },
                recoveryMode,
                { recoveryMode = it },
                privateUnlocked,
                { currentScreen = SandboxScreen.UNLOCK_PRIVATE },
                sessionUnlocked,
                { sessionUnlocked = it },
                securityManager.isSetup(),
                { currentScreen = SandboxScreen.SETUP_TYPE_SELECTOR },
                tabIndex,
                { index -> tabIndex = index },
                isBackupPending,
                { isBackupPending = it },
            )
        }

        SandboxScreen.SETTINGS -> {
            BackHandler(enabled = true) {
                currentScreen = SandboxScreen.MAIN
            }

            SettingsScreen(
                currentSecurityType = currentStoredType,
                lockedAppBehavior = lockedBehavior,
                lockedAppTimeout = lockedTimeout,
                privateSectionBehavior = privateBehavior,
                privateSectionTimeout = privateTimeout,
                isBiometricAvailable = securityManager.isBiometricAvailable(),
                isBiometricEnabled = isBiometricEnabled,
                isPreferBiometric = isPreferBiometric,
                hasSecurityQuestion = hasSecurityQuestion,
                onMain = {
                    currentScreen = SandboxScreen.MAIN
                },
                onPrivateSectionClick = { type ->
                    if (securityManager.isSetup()) {
                        // With a credential stored, the user must first prove it on
                        // VERIFY_CURRENT_CREDENTIAL. The chosen type waits in pendingType until
                        // then.
                        pendingType = type
                        currentScreen = SandboxScreen.VERIFY_CURRENT_CREDENTIAL
                    } else {
                        // There is nothing to verify yet, so the change flow starts directly with
                        // a fresh two-step entry.
                        selectedType = type
                        firstCred = null
                        isConfirming = false
                        currentScreen = SandboxScreen.CHANGE_SECURITY
                    }
                },
                onLockedAppsBehaviorChange = { behavior ->
                    securityManager.setLockedAppBehavior(behavior)
                    lockedBehavior = behavior
                },
                onLockedAppsTimeoutChange = { timeout ->
                    securityManager.setLockedAppTimeout(timeout)
                    lockedTimeout = timeout
                },
                onPrivateSectionBehaviorChange = { behavior ->
                    securityManager.setPrivateSectionBehavior(behavior)
                    privateBehavior = behavior
                    if (behavior == PrivateSectionBehavior.TIMEOUT) {
                        // Switching to TIMEOUT records an unlock time in storage so the next start
                        // has a stored value to measure from.
                        // Only while the section is open: switching alone opens nothing.
                        if (privateUnlocked) {
                            securityManager.setLastUnlockTime()
                        }
                    }
                },
                onPrivateSectionTimeoutChange = { timeout ->
                    securityManager.setPrivateSectionTimeout(timeout)
                    privateTimeout = timeout
                },
                onBiometricEnabledChange = { enabled ->
                    securityManager.setBiometricEnabled(enabled)
                    isBiometricEnabled = enabled
                    if (!enabled) {
                        // Turning biometrics off also unchecks the preference shown in settings.
                        isPreferBiometric = false
                    }
                },
                onPreferBiometricChange = { prefer ->
                    securityManager.setPreferBiometric(prefer)
                    isPreferBiometric = prefer
                },
                onSetRecoveryQuestion = {
                    currentScreen = SandboxScreen.SETTINGS_RECOVERY
                },
                onForgotClick = {
                    forgotReturnScreen = SandboxScreen.SETTINGS
                    currentScreen = SandboxScreen.FORGOT_PASSWORD
                },
                onBackupClick = onBackupAppList,
                onRestoreClick = onRestoreAppList,
            )
        }

        SandboxScreen.VERIFY_CURRENT_CREDENTIAL -> {
            // onVerified and the NONE case below do the same reset and then move to
            // CHANGE_SECURITY. The type falls back to PIN if pendingType is null.
            val securityType = securityManager.getSecurityType()

            // Once verified, continue with the type chosen in settings
            val onVerified = {
                selectedType = pendingType ?: SecurityType.PIN
                pendingType = null
                firstCred = null
                isConfirming = false
                currentScreen = SandboxScreen.CHANGE_SECURITY
            }

            // Leaving verification by back or cancel drops the pending type, so a later visit
            // starts clean.
            BackHandler(enabled = true) {
                pendingType = null
                currentScreen = SandboxScreen.SETTINGS
            }

            when (securityType) {
                // These are the same screens as in the unlock flow but without forgot-password,
                // and the set callbacks are null. A biometric match also counts as verification,
                // because onBiometricTap routes the prompt's success to onVerified.
                SecurityType.PIN ->
                    LockScreen(
                        isSetupMode = false,
                        onPinSet = null,
                        onUnlocked = onVerified,
                        onVerifyPin = { cred -> securityManager.verifyCredential(cred) },
                        onCancel = {
                            pendingType = null
                            currentScreen = SandboxScreen.SETTINGS
                        },
                        biometricType = if (isBiometricEnabled && securityManager.isBiometricAvailable()) {
                            securityManager.getBiometricType()
                        } else {
                            SandboxSecurityManager.BiometricType.NONE
                        },
                        onBiometricTap = { onShowBiometricPrompt(onVerified) },
                    )
                SecurityType.PASSWORD ->
                    PasswordScreen(
                        isSetupMode = false,
                        onPasswordSet = null,
                        onUnlocked = onVerified,
                        onVerifyPassword = { cred -> securityManager.verifyCredential(cred) },
                        onCancel = {
                            pendingType = null
                            currentScreen = SandboxScreen.SETTINGS
                        },
                        biometricType = if (isBiometricEnabled && securityManager.isBiometricAvailable()) {
                            securityManager.getBiometricType()
                        } else {
                            SandboxSecurityManager.BiometricType.NONE
                        },
                        onBiometricTap = { onShowBiometricPrompt(onVerified) },
                    )
                SecurityType.PATTERN ->
                    PatternScreen(
                        isSetupMode = false,
                        onPatternSet = null,
                        onUnlocked = onVerified,
                        onVerifyPattern = { cred -> securityManager.verifyPattern(cred) },
                        onCancel = {
                            pendingType = null
                            currentScreen = SandboxScreen.SETTINGS
                        },
                        biometricType = if (isBiometricEnabled && securityManager.isBiometricAvailable()) {
                            securityManager.getBiometricType()
                        } else {
                            SandboxSecurityManager.BiometricType.NONE
                        },
                        onBiometricTap = { onShowBiometricPrompt(onVerified) },
                    )
                // There is no credential to check, so this goes straight to the change flow.
                SecurityType.NONE -> {
                    // No security set, go to change security screen
                    selectedType = pendingType ?: SecurityType.PIN
                    pendingType = null
                    firstCred = null
                    isConfirming = false
                    currentScreen = SandboxScreen.CHANGE_SECURITY
                }
            }
        }

        SandboxScreen.CHANGE_SECURITY -> {
            // On the confirmation step go back to the first step, otherwise to settings
            val onChangeBack = {
                if (isConfirming) {
                    isConfirming = false
                    firstCred = null
                } else {
                    currentScreen = SandboxScreen.SETTINGS
                }
            }

            BackHandler(enabled = true) {
                onChangeBack()
            }

            // The setup two-step entry is repeated here. After storing, though, it returns to
            // SETTINGS instead of asking for a recovery question, and back from the first step
            // also goes to SETTINGS.
            when (selectedType) {
                SecurityType.PIN ->
                    LockScreen(
                        isSetupMode = true,
                        onUnlocked = {
                            if (!isConfirming) {
                                isConfirming = true
                            } else {
                                securityManager.setPin(firstCred as String)
                                // currentStoredType is updated together with the store, so
                                // settings shows the new type on return.
                                currentStoredType = SecurityType.PIN
                                currentScreen = SandboxScreen.SETTINGS
                            }
                        },
                        onVerifyPin = { pin ->
                            if (!isConfirming) {
                                firstCred = pin
                                true
                            } else {
                                pin == firstCred as? String
                            }
                        },
                        currentPin = if (isConfirming) firstCred as? String else null,
                        onCancel = onChangeBack,
                    )
                SecurityType.PASSWORD ->
                    PasswordScreen(
                        isSetupMode = true,
                        onUnlocked = {
                            if (!isConfirming) {
                                isConfirming = true
                            } else {
                                securityManager.setPassword(firstCred as String)
                                currentStoredType = SecurityType.PASSWORD
                                currentScreen = SandboxScreen.SETTINGS
                            }
                        },
                        onVerifyPassword = { password ->
                            if (!isConfirming) {
                                firstCred = password
                                true
                            } else {
                                password == firstCred as? String
                            }
                        },
                        currentPassword = if (isConfirming) firstCred as? String else null,
                        onCancel = onChangeBack,
                    )
                SecurityType.PATTERN ->
                    PatternScreen(
                        isSetupMode = true,
                        onUnlocked = {
                            if (!isConfirming) {
                                isConfirming = true
                            } else {
                                @Suppress("UNCHECKED_CAST")
                                securityManager.setPattern(firstCred as List<Int>)
                                currentStoredType = SecurityType.PATTERN
                                currentScreen = SandboxScreen.SETTINGS
                            }
                        },
                        onVerifyPattern = { pattern ->
                            if (!isConfirming) {
                                firstCred = pattern
                                true
                            } else {
                                pattern == firstCred as? List<*>
                            }
                        },
                        currentPattern = if (isConfirming) firstCred as? List<Int> else null,
                        onCancel = onChangeBack,
                    )
                // NONE stores nothing and returns to settings.
                SecurityType.NONE -> currentScreen = SandboxScreen.SETTINGS
            }
        }

        SandboxScreen.SETUP_SECURITY_QUESTION -> {
            // Reached after a first setup, or after an unlock with no question stored. Both
            // callbacks open the section and record the unlock time, so skipping still completes
            // the unlock.
            SecurityQuestionSetupScreen(
                onSetQuestion = { q, a ->
                    securityManager.setSecurityQuestion(q, a)
                    hasSecurityQuestion = true
                    privateUnlocked = true
                    sessionUnlocked = true
                    securityManager.setLastUnlockTime()
                    currentScreen = SandboxScreen.MAIN
                },
                onSkip = {
                    // If skipped, still unlocked but without recovery
                    privateUnlocked = true
                    sessionUnlocked = true
                    securityManager.setLastUnlockTime()
                    currentScreen = SandboxScreen.MAIN
                },
            )
        }

        SandboxScreen.SETTINGS_RECOVERY -> {
            BackHandler(enabled = true) {
                currentScreen = SandboxScreen.SETTINGS
            }

            // From settings the question can be set or replaced. Skip returns without changing
            // anything.
            SecurityQuestionSetupScreen(
                onSetQuestion = { q, a ->
                    securityManager.setSecurityQuestion(q, a)
                    hasSecurityQuestion = true
                    currentScreen = SandboxScreen.SETTINGS
                },
                onSkip = { currentScreen = SandboxScreen.SETTINGS },
            )
        }

        SandboxScreen.FORGOT_PASSWORD -> {
            // Read again on each composition, so a question removed by a reset is seen here.
            val question = securityManager.getSecurityQuestion()
            if (question == null) {
                // No recovery question set; go back to the lock screen
                currentScreen = SandboxScreen.UNLOCK_PRIVATE
            } else {
                BackHandler(enabled = true) {
                    currentScreen = forgotReturnScreen
                }
                // Checking the answer is left to verifySecurityAnswer. A correct answer wipes the
                // stored credentials through clearCredentials and mirrors the cleared state
                // locally. It then opens the section and sends the user to choose a new type.
                ForgotPasswordScreen(
                    question = question,
                    onVerify = { answer -> securityManager.verifySecurityAnswer(answer) },
                    onResetSuccess = {
                        securityManager.clearCredentials()
                        currentStoredType = SecurityType.NONE
                        isBiometricEnabled = false // Reset biometric flags explicitly
                        hasSecurityQuestion = false // Clear local question state
                        privateUnlocked = true
                        sessionUnlocked = true

                        currentScreen = SandboxScreen.SETUP_TYPE_SELECTOR
                    },
                    onCancel = { currentScreen = forgotReturnScreen },
                )
            }
        }
    }
}
