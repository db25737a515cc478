/*
 * Shows the Apps tab: a system-apps chip above a lazy grid with private, launcher-hidden, ordinary
 * and system sections, plus the sheet for the tapped app. reloadApps is the only refresh path. It
 * runs on every resume through ReloadOnResumeObserver, whenever showSystemApps changes, and is
 * passed to AppsTabSheet. The sections are recomputed from allApps on every recomposition.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The package name is the grid key and must be unique across the whole grid; it is, because the
 * four section filters below are disjoint.
 */
private val appKey: (Any?) -> Any? = { (it as AppInfo).packageName }
/**
 * Every app cell spans exactly one column.
 */
private val cellSpan: (LazyGridItemSpanScope, Any?) -> GridItemSpan = { _, _ -> GridItemSpan(1) }

/**
 * The installed launchable apps in sections (private, hidden from launcher, apps, system apps), filtered by
 * [searchQuery]; hidden apps only while [privateUnlocked]. A tap opens the app's sheet.
 */
@Composable
fun AppsTab(searchQuery: String, privateUnlocked: Boolean) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Plain remember, so the list starts empty after recreation until the next reload.
    val allApps = remember { mutableStateOf(emptyList<AppInfo>()) }
    // rememberSaveable keeps the chip state across configuration changes.
    val showSystemApps = rememberSaveable { mutableStateOf(false) }
    val selectedApp = remember { mutableStateOf<AppInfo?>(null) }
    val showBottomSheet = remember { mutableStateOf(false) }
    // Reads the list and the open sheet's app back from the package manager and the OS service.
    val reloadApps: () -> Unit = remember {
        {
            scope.launch {
                // The open sheet's app is reread first, on the composition scope's own dispatcher
                // rather than IO.
                selectedApp.value = selectedApp.value?.let { readAppState(context, it) }
                // The full reload runs on IO and replaces the whole list at once.
                allApps.value = withContext(Dispatchers.IO) { loadApps(context, showSystemApps.value) }
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer is registered again when the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = ReloadOnResumeObserver(reloadApps)
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleDisposer(lifecycleOwner, observer)
    }
    LaunchedEffect(Unit) {
        // snapshotFlow emits the current value when collection starts, so this also performs the
        // first load; map {} turns each value into Unit.
        snapshotFlow { showSystemApps.value }.map { }.collect(ReloadOnEmitCollector<Unit>(reloadApps))
    }

    val apps = filterApps(allApps.value, searchQuery, privateUnlocked)
    // Hidden comes first, so a hidden system app appears only in the private section.
    val private = apps.filter { it.isHidden }
    val launcherHidden = apps.filter { !it.isHidden && it.isLauncherHidden }
    val system = apps.filter { !it.isHidden && !it.isLauncherHidden && it.isSystem }
    // Only apps that are not hidden, not launcher-hidden and not system land in the headerless
    // main section.
    val others = apps.filter { !it.isHidden && !it.isLauncherHidden && !it.isSystem }

    Column(Modifier.fillMaxSize()) {
        FilterChip(
            selected = showSystemApps.value,
            onClick = { showSystemApps.value = !showSystemApps.value },
            label = SandboxAppSingletons.showSystemAppsLabel,
            leadingIcon = if (showSystemApps.value) SandboxAppSingletons.checkedChipIcon else null,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        LazyVerticalGrid(
            columns = GridCells.Adaptive(88.dp),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) {
            // An empty section emits neither a header nor a trailing spacer.
            if (private.isNotEmpty()) {
                sectionHeader(R.string.apps_section_private)
                val privateContent = AppsTabGridItemContent(private, selectedApp, showBottomSheet)
                appSection(
                    private.size, AppsTabGridItemKey({ it.packageName }, private),
                    AppsTabGridItemSpan({ GridItemSpan(1) }, private),
                    AppsTabGridItemContentType(AppsTabGridItemNullContentType, private)
                ) { privateContent(this, it) }
                // A full-width spacer item separates this section from the next one.
                item(span = { GridItemSpan(maxLineSpan) }, content = SandboxAppSingletons.privateSectionEndSpace)
            }
            if (launcherHidden.isNotEmpty()) {
                sectionHeader(R.string.apps_section_launcher_hidden)
                val launcherHiddenContent = AppsTabLauncherHiddenContent(launcherHidden, selectedApp, showBottomSheet)
                appSection(
                    launcherHidden.size, AppsTabLauncherHiddenKey(appKey, launcherHidden), AppsTabLauncherHiddenSpan(cellSpan, launcherHidden),
                    AppsTabLauncherHiddenContentType(AppsTabLauncherHiddenNullContentType, launcherHidden)
                ) { launcherHiddenContent(this, it) }
                item(span = { GridItemSpan(maxLineSpan) }, content = SandboxAppSingletons.launcherHiddenSectionEndSpace)
            }
            // The main section has no header and is emitted even when it is empty.
            val appsContent = AppsTabOtherContent(others, selectedApp, showBottomSheet)
            appSection(
                others.size, AppsTabOtherKey(appKey, others), AppsTabOtherSpan(cellSpan, others),
                AppsTabOtherContentType(AppsTabOtherNullContentType, others)
            ) { appsContent(this, it) }
            if (system.isNotEmpty()) {
                sectionHeader(R.string.apps_section_system)
                val systemContent = AppsTabSystemContent(system, selectedApp, showBottomSheet)
                appSection(
                    system.size, AppsTabSystemKey(appKey, system), AppsTabSystemSpan(cellSpan, system),
                    AppsTabSystemContentType(AppsTabSystemNullContentType, system)
                ) { systemContent(this, it) }
            }
            // A full-width spacer item that is always added after the last section.
            item(span = { GridItemSpan(maxLineSpan) }, content = SandboxAppSingletons.gridBottomSpace)
        }
    }

    val app = selectedApp.value
    // Needs both the flag and a selected app; closing the sheet clears only the flag.
    if (showBottomSheet.value && app != null) {
        AppsTabSheet(app, selectedApp, reloadApps) { showBottomSheet.value = false }
    }
}

/** One grid section from its key / span / content-type mappers; [content] calls the section's item content. */
private fun LazyGridScope.appSection(
    count: Int,
    key: (Int) -> Any?,
    span: (LazyGridItemSpanScope, Int) -> GridItemSpan,
    contentType: (Int) -> Any?,
    content: @Composable LazyGridItemScope.(Int) -> Unit,
) = items(count, { key(it)!! }, { span(this, it) }, contentType, content)

/**
 * maxLineSpan makes the header fill a whole row, whatever the column count.
 */
private fun LazyGridScope.sectionHeader(titleRes: Int) = item(span = { GridItemSpan(maxLineSpan) }) {
    Text(
        stringResource(titleRes),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(8.dp)
    )
}
