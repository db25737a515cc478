/*
 * Builds the bottom sheet for one app. AppsTabSheet shows a header with a launch button and four
 * switches whose taps launch coroutine actions that receive reloadApps; their positions come only
 * from the passed AppInfo. For a sandboxed app with a manager, SandboxOptions reads the current
 * settings once per package into local states, flips a state on tap, then launches its write.
 * SheetSwitch makes the whole row the toggle target.
 */
package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R
import kotlinx.coroutines.launch

/**
 * The sheet of one app: launch, lock, hide, hide from launcher, sandbox and, for a sandboxed app, its
 * options. Each change is written to the OS service; the options are read back from it when the sheet opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AppsTabSheet(
    app: AppInfo,
    selectedApp: MutableState<AppInfo?>,
    reloadApps: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Coroutines from this scope are cancelled when the sheet leaves composition, so a pending
    // action may be cancelled if the sheet closes first.
    val scope = rememberCoroutineScope()
    // This is looked up once per sheet. A null manager hides only the sandbox options; the four
    // switches above do not use it.
    val manager = remember { context.sandboxManager() }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        LazyColumn {
            item {
                ListItem(
                    headlineContent = { Text(app.label) },
                    supportingContent = { Text(app.packageName) },
                    leadingContent = { AppIcon(app, 40.dp) },
                    trailingContent = {
                        IconButton(
                            onClick = { launchApp(context, app.packageName) },
                            content = SandboxAppSingletons.launchButtonIcon
                        )
                    }
                )
            }
            item(content = SandboxAppSingletons.listTopSpace)
            item {
                // These switches keep no local state. The requested value is dropped and each one
                // shows a flag of app, so it moves only when a reloaded AppInfo is passed in.
                SheetSwitch(R.string.app_lock, app.isLocked) {
                    scope.launch { toggleAppLockAndReload(context, app, reloadApps) }
                }
                SheetSwitch(R.string.app_hide, app.isHidden, R.string.app_hide_description) {
                    scope.launch { toggleAppVisibility(app, context, reloadApps, selectedApp) }
                }
                SheetSwitch(R.string.app_hide_from_launcher, app.isLauncherHidden) {
                    scope.launch { toggleLauncherHiddenAction(context, app, selectedApp, reloadApps) }
                }
                SheetSwitch(R.string.app_sandbox, app.isSandboxed) {
                    scope.launch { toggleAppSandboxedAction(context, app, reloadApps) }
                }
            }
            if (app.isSandboxed && manager != null) {
                item { SandboxOptions(manager, app) }
            }
            item(content = SandboxAppSingletons.listBottomSpace)
        }
    }
}

/**
 * Each value is read from the manager once, keyed on pkg, and then held locally. A change made
 * outside this sheet is not re-read while the same package is shown.
 */
@Composable
private fun SandboxOptions(manager: AxSandboxManager, app: AppInfo) {
    val scope = rememberCoroutineScope()
    val pkg = app.packageName
    // A null list becomes an empty array, so the membership checks below need no null case.
    val gids = remember(pkg) { manager.getRestrictedGids(pkg) ?: intArrayOf() }
    val restrictInternet = remember(pkg) { mutableStateOf(3003 in gids) }
    // This shows on only if every storage gid is present; with any one of them missing, the switch
    // reads off.
    val restrictStorage = remember(pkg) { mutableStateOf(AxSandboxManager.STORAGE_GIDS.all { it in gids }) }
    val dataIsolation = remember(pkg) { mutableStateOf(manager.isSandboxDataIsolationEnabled(pkg)) }
    // The combined switch shows on only when every accessibility key is enabled; a single disabled
    // key shows it off.
    val spoofAccessibility = remember(pkg) {
        mutableStateOf(SPOOF_ACCESSIBILITY_KEYS.all { manager.isSpoofSettingEnabled(pkg, it) })
    }
    SheetSwitch(R.string.sandbox_restrict_internet, restrictInternet.value) {
        // Local state flips first, so the switch moves on the tap. The action receives the state
        // object and reads its value when it runs.
        restrictInternet.value = it
        scope.launch { restrictInternetGidsAction(manager, app, restrictInternet) }
    }
    SheetSwitch(R.string.sandbox_restrict_storage, restrictStorage.value) {
        restrictStorage.value = it
        scope.launch { updateRestrictedStorageGids(manager, app, restrictStorage) }
    }
    SheetSwitch(R.string.sandbox_data_isolation, dataIsolation.value) {
        dataIsolation.value = it
        scope.launch { setSandboxDataIsolation(manager, app, dataIsolation) }
    }
    SheetSwitch(R.string.sandbox_spoof_accessibility, spoofAccessibility.value) {
        spoofAccessibility.value = it
        scope.launch { setAllSpoofAccessibility(manager, app, it) }
    }
    // Each entry gets one switch. The remember keys make a slot that now holds a different entry
    // re-read that entry's setting instead of keeping the old value.
    SPOOF_SETTINGS.forEach { entry ->
        val enabled = remember(pkg, entry.key) { mutableStateOf(manager.isSpoofSettingEnabled(pkg, entry.key)) }
        SheetSwitch(entry.titleRes, enabled.value, entry.descriptionRes) {
            enabled.value = it
            scope.launch { setSpoofSetting(manager, app, entry, it) }
        }
    }
}

/** A row that toggles as a whole, its switch showing [checked]. */
@Composable
private fun SheetSwitch(titleRes: Int, checked: Boolean, descriptionRes: Int? = null, onCheckedChange: (Boolean) -> Unit) {
    // The Switch takes no input itself. The row's toggleable handles taps and passes !checked to
    // onCheckedChange, with Role.Switch for accessibility. A null descriptionRes leaves the
    // supporting slot empty.
    ListItem(
        headlineContent = { Text(stringResource(titleRes)) },
        supportingContent = descriptionRes?.let { { Text(stringResource(it)) } },
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
        modifier = Modifier.toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
    )
}
