/*
 * Builds the settings screen as one lazy list of grouped sections inside a Scaffold, whose back
 * arrow calls onMain. The composable keeps no state of its own: every row shows values passed in
 * and reports changes through a callback. The two behaviour sections work with plain indices
 * instead of enum values. They map an enum's ordinal to a label index, and a selected index back
 * through entries[index]. This works only because both enums line up with behaviorLabels. A chosen
 * timeout is one of four fixed millisecond values, and the list of chips is shown only while the
 * TIMEOUT behaviour is selected.
 */
package com.android.axion.sandbox.ui

import android.text.format.DateUtils
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R
import com.android.axion.sandbox.security.LockedAppBehavior
import com.android.axion.sandbox.security.PrivateSectionBehavior
import com.android.axion.sandbox.security.SecurityType

// Both behaviour enums declare ALWAYS_LOCK, TIMEOUT, ONE_SESSION, ON_LEAVE in this order.
private val behaviorLabels = listOf(
    R.string.behavior_always_lock, R.string.behavior_timeout, R.string.behavior_one_session, R.string.behavior_on_leave
)
/**
 * The values are in milliseconds: 30 s, 1 min, 5 min and 15 min. The chip label divides by 1000
 * and formats the result as elapsed time. For example, 300_000 becomes 300 s, which is shown as
 * "05:00". A stored timeout that is not one of these four values leaves no chip marked as
 * selected.
 */
private val timeoutOptions = listOf(30_000L, 60_000L, 300_000L, 900_000L)
/**
 * These pairs drive the radio group for the credential type, and the pair order is the row order
 * on screen.
 */
private val securityTypeLabels = listOf(
    SecurityType.PIN to R.string.security_type_pin,
    SecurityType.PASSWORD to R.string.security_type_password,
    SecurityType.PATTERN to R.string.security_type_pattern,
)

/**
 * The settings list: credential type, locked-app and private-section behaviour with their timeouts,
 * biometrics (when available), recovery question, forgot password, app list backup and restore,
 * and the about section. Every change goes out through its callback; timeouts are in milliseconds.
 */
@Composable
fun SettingsScreen(
    currentSecurityType: SecurityType,
    lockedAppBehavior: LockedAppBehavior,
    lockedAppTimeout: Long,
    privateSectionBehavior: PrivateSectionBehavior,
    privateSectionTimeout: Long,
    isBiometricAvailable: Boolean,
    isBiometricEnabled: Boolean,
    isPreferBiometric: Boolean,
    hasSecurityQuestion: Boolean,
    onMain: () -> Unit,
    onPrivateSectionClick: (SecurityType) -> Unit,
    onLockedAppsBehaviorChange: (LockedAppBehavior) -> Unit,
    onLockedAppsTimeoutChange: (Long) -> Unit,
    onPrivateSectionBehaviorChange: (PrivateSectionBehavior) -> Unit,
    onPrivateSectionTimeoutChange: (Long) -> Unit,
    onBiometricEnabledChange: (Boolean) -> Unit,
    onPreferBiometricChange: (Boolean) -> Unit,
    onSetRecoveryQuestion: () -> Unit,
    onForgotClick: () -> Unit,
    onBackupClick: () -> Unit,
    onRestoreClick: () -> Unit,
) {
    // Both strings are resolved here, in composable scope, because the slot lambdas below use
    // them.
    val title = stringResource(R.string.action_settings)
    val back = stringResource(R.string.action_back)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onClick = onMain) { Icon(Icons.AutoMirrored.Filled.ArrowBack, back) } }
            )
        }
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // The heading reuses the "change" setup title, since this group replaces a credential
            // that already exists.
            item {
                Column {
                    SettingsHeader(R.string.security_setup_change_title)
                    // The radio shows the current type, but a tap does not change it here. The tap
                    // only hands the tapped type to onPrivateSectionClick, including when that
                    // type is already the current one.
                    securityTypeLabels.forEach { (type, label) ->
                        SettingsRadioRow(stringResource(label), currentSecurityType == type) { onPrivateSectionClick(type) }
                    }
                }
            }
            item {
                // The ordinal selects the label index. For example, TIMEOUT has ordinal 1, which
                // marks the second row and shows the timeout chips. A tap on row i is turned back
                // into LockedAppBehavior.entries[i].
                BehaviorSection(R.string.settings_locked_apps, lockedAppBehavior.ordinal, lockedAppTimeout,
                    { onLockedAppsBehaviorChange(LockedAppBehavior.entries[it]) }, onLockedAppsTimeoutChange)
            }
            item {
                // This call is the same index round trip as the locked-apps section, using
                // PrivateSectionBehavior values, its own timeout and its own callbacks.
                BehaviorSection(R.string.settings_private_section, privateSectionBehavior.ordinal, privateSectionTimeout,
                    { onPrivateSectionBehaviorChange(PrivateSectionBehavior.entries[it]) }, onPrivateSectionTimeoutChange)
            }
            // When biometrics are unavailable, both switches are left out of the list entirely
            // rather than shown disabled.
            if (isBiometricAvailable) {
                item {
                    Column {
                        SettingsSwitchRow(stringResource(R.string.action_biometric_unlock), isBiometricEnabled, true, onBiometricEnabledChange)
                        // The prefer-biometric switch shows as off and cannot be toggled while
                        // biometric unlock is off. The stored isPreferBiometric value is left
                        // unchanged in that case, so it shows again once biometrics are turned
                        // back on.
                        SettingsSwitchRow(
                            stringResource(R.string.settings_prefer_biometric),
                            isBiometricEnabled && isPreferBiometric, isBiometricEnabled, onPreferBiometricChange
                        )
                    }
                }
            }
            item {
                Column {
                    SettingsActionRow(stringResource(R.string.recovery_setup_title), onSetRecoveryQuestion)
                    // The forgot-password row appears only when a recovery question has already
                    // been set.
                    if (hasSecurityQuestion) SettingsActionRow(stringResource(R.string.action_forgot_password), onForgotClick)
                    SettingsActionRow(stringResource(R.string.settings_backup), onBackupClick)
                    SettingsActionRow(stringResource(R.string.settings_restore), onRestoreClick)
                }
            }
            // The about footer comes from a shared object, so the same lambda instance is passed
            // on every recomposition.
            item(content = SettingsScreenSingletons.getAboutFooter())
        }
    }
}

/** A behaviour choice; under TIMEOUT (index 1) the timeout chips follow. */
@Composable
private fun BehaviorSection(
    @StringRes title: Int,
    selected: Int,
    timeout: Long,
    onSelect: (Int) -> Unit,
    onTimeoutChange: (Long) -> Unit,
) {
    // All labels and chips sit in one Column, so the whole section is a single lazy-list item.
    Column {
        SettingsHeader(title)
        // The row index is the value reported through onSelect. It only works because the label
        // order matches the enum declaration order.
        behaviorLabels.forEachIndexed { index, label ->
            SettingsRadioRow(stringResource(label), selected == index) { onSelect(index) }
        }
        // Index 1 is the second label, TIMEOUT. No other selection shows the chips.
        if (selected == 1) {
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip compares the given timeout with its option exactly, so at most one
                // chip is shown as selected.
                timeoutOptions.forEach { option ->
                    FilterChip(
                        selected = timeout == option,
                        onClick = { onTimeoutChange(option) },
                        label = { Text(DateUtils.formatElapsedTime(option / 1000)) }
                    )
                }
            }
        }
    }
}

/**
 * This renders a section heading in the primary colour. The padding puts 24dp above the heading
 * and 8dp below it.
 */
@Composable
private fun SettingsHeader(@StringRes text: Int) {
    Text(
        stringResource(text),
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary
    )
}

/**
 * The whole row is the click target. Role.RadioButton gives accessibility services the same
 * semantics as a radio button.
 */
@Composable
private fun SettingsRadioRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected, onClick = onClick, role = Role.RadioButton)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onClick is null, so the button only shows state and the row's selectable modifier
        // handles the tap. This way one tap is never handled twice.
        RadioButton(selected = selected, onClick = null)
        Spacer(Modifier.width(16.dp))
        Text(text)
    }
}

/**
 * The toggleable row reports the negated value through onCheckedChange. When enabled is false, the
 * row ignores taps.
 */
@Composable
private fun SettingsSwitchRow(text: String, checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, Modifier.weight(1f))
        // The switch's own handler is null, so only the row reacts to taps. The switch shows the
        // same enabled state as the row.
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}

/**
 * This is a plain text row whose full width is clickable. The padding is inside the click area, so
 * the touch target includes the 16dp margin.
 */
@Composable
private fun SettingsActionRow(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}
