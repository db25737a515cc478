/*
 * Holds fixed composable lambdas for icons, labels, spacers and a card body as vals of one object.
 * Each lambda is created once, when the object is initialized, so every caller that passes one as
 * a slot argument passes the same instance. Strings are looked up with stringResource when the
 * lambda is composed, so they follow the current configuration. Lambdas typed with a
 * LazyItemScope, LazyGridItemScope or RowScope receiver can only be invoked inside that scope,
 * such as lazy list items, lazy grid items or button content.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R

/**
 * Members are internal, so only code in the same module can reach them.
 */
object SandboxAppSingletons {
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(text = androidx.compose.ui.res.stringResource(R.string.search_hint))
    }
    /**
     * A null contentDescription leaves the icon out of accessibility announcements; the
     * placeholder text carries the meaning.
     */
    internal val searchLeadingIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    /**
     * Unlike searchLeadingIcon, this icon has its own description because it stands alone as a
     * button.
     */
    internal val searchButtonIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.action_search)
        )
    }
    internal val settingsButtonIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.action_settings)
        )
    }
    internal val appsTabText: @Composable () -> Unit = {
        Text(androidx.compose.ui.res.stringResource(R.string.tab_apps))
    }
    internal val notificationsTabText: @Composable () -> Unit = {
        Text(androidx.compose.ui.res.stringResource(R.string.tab_notifications))
    }
    internal val vaultTabText: @Composable () -> Unit = {
        Text(androidx.compose.ui.res.stringResource(R.string.tab_vault))
    }
    /**
     * Draws the same icon and description as launchIcon below, but the two are separate instances.
     */
    internal val launchButtonIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.OpenInNew,
            androidx.compose.ui.res.stringResource(R.string.action_launch)
        )
    }
    /**
     * The LazyItemScope receiver means this can only be emitted as item content of a lazy list.
     */
    internal val listTopSpace: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
    internal val listBottomSpace: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
    /**
     * Same 8dp height as launcherHiddenSectionEndSpace, but a separate instance.
     */
    internal val privateSectionEndSpace: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
    internal val launcherHiddenSectionEndSpace: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
    /**
     * The icon is 14dp and has no description, so screen readers skip it.
     */
    internal val checkedChipIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Check, null, Modifier.size(14.dp))
    }
    internal val showSystemAppsLabel: @Composable () -> Unit = {
        Text(
            androidx.compose.ui.res.stringResource(R.string.show_system_apps),
            style = MaterialTheme.typography.labelSmall
        )
    }
    /**
     * At 80dp this is the tallest spacer in the object, emitted as the last grid item.
     */
    internal val gridBottomSpace: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }
    /**
     * The row lays out three parts: a 48dp badge, a text column that fills the remaining width,
     * and a trailing 20dp chevron. The row is padded 16dp on every side.
     */
    internal val setupPrivateAppsCardContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clip is applied before the background, so the 20% alpha primary tint fills only
            // the large-shape outline around the centered 24dp lock.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.size(48.dp).clip(MaterialTheme.shapes.large).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
            ) {
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            Spacer(Modifier.width(16.dp))
            // weight(1f) is only available in RowScope; it gives this column whatever width is
            // left after the badge, the 16dp spacer and the chevron, which keeps the chevron at
            // the end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.setup_private_apps_title),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // A 4dp gap separates the titleMedium heading from the bodySmall description.
                Spacer(Modifier.height(4.dp))
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.setup_private_apps_description),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Icon(
                imageVector = Icons.Default.ExpandMore,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
    internal val launchIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.OpenInNew,
            androidx.compose.ui.res.stringResource(R.string.action_launch)
        )
    }
    /**
     * The RowScope receiver lets this be passed straight as button content: an 18dp icon, then an
     * 8dp gap, then the label.
     */
    internal val unlockButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.LockOpen,
            null,
            Modifier.size(18.dp)
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
        Text(androidx.compose.ui.res.stringResource(R.string.action_unlock))
    }
    internal val dismissButtonText: @Composable RowScope.() -> Unit = {
        Text(androidx.compose.ui.res.stringResource(R.string.action_dismiss))
    }
    /**
     * Uses a smaller 16dp icon and a 6dp gap than unlockButtonContent; the icon has no description
     * because the label names the action.
     */
    internal val openButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.OpenInNew,
            null,
            Modifier.size(16.dp)
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(6.dp))
        Text(androidx.compose.ui.res.stringResource(R.string.action_open))
    }
}
