/*
 * Holds the fixed pieces of VaultTab's UI as composable lambdas stored once in an object and
 * handed out by getters. These pieces are icons, button bodies, section headers and grid padding.
 * None of them capture outside values, so every caller receives the identical instance on every
 * recomposition. They come in three receiver shapes: plain content slots, RowScope for button
 * bodies, and LazyGridItemScope for grid items such as headers and the bottom spacer. Labels are
 * fixed literals except the unlock button's, which resolves a string resource each time it
 * composes.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.axion.sandbox.R

// Shared, capture-free composable lambdas used by VaultTab.
object VaultTabSingletons {
    /**
     * Built once and never rebuilt, so the lambda keeps one identity and callers that pass it can
     * skip recomposition.
     */
    private val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, null)
    }

    /**
     * A null content description means accessibility services do not announce this icon by itself.
     */
    private val addIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, null)
    }

    /**
     * Fixed English literal, not a string resource, so it does not follow the device language.
     */
    private val importText: @Composable () -> Unit = {
        Text("Import")
    }

    /**
     * The RowScope receiver means this is meant for a slot that places its children in a row, such
     * as a button's content.
     */
    private val restoreButtonContent: @Composable RowScope.() -> Unit = {
        // Icon, 8 dp gap and label are laid out in the button's row in this order.
        Icon(Icons.Default.Restore, null)
        Spacer(Modifier.width(8.dp))
        Text("Restore")
    }

    /**
     * Same layout as restoreButtonContent, with the Delete icon and label.
     */
    private val deleteButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Delete, null)
        Spacer(Modifier.width(8.dp))
        Text("Delete")
    }

    /**
     * The LazyGridItemScope receiver means this is meant to be passed as the content of one lazy
     * grid item.
     */
    private val imagesHeader: @Composable LazyGridItemScope.() -> Unit = {
        SectionHeader("Images")
    }

    private val videosHeader: @Composable LazyGridItemScope.() -> Unit = {
        // The 16 dp gap separates this section from the one above. The Images header has
        // none because it comes first.
        Spacer(Modifier.height(16.dp))
        SectionHeader("Videos")
    }

    /**
     * Same 16 dp lead gap as the Videos header, for the same reason.
     */
    private val filesHeader: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
        SectionHeader("Files")
    }

    private val gridBottomSpace: @Composable LazyGridItemScope.() -> Unit = {
        // Trailing grid item that leaves 80 dp of empty space after the last section.
        Spacer(Modifier.height(80.dp))
    }

    /**
     * Text only, with no icon, unlike the Restore and Delete contents.
     */
    private val cancelText: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Unlock button content. Unlike the other labels, its text is read from string resources.
     */
    private val unlockButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.LockOpen, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.action_unlock))
    }

    /**
     * Each getter returns the same stored instance on every call.
     */
    fun getCloseIcon(): @Composable () -> Unit {
        return closeIcon
    }

    fun getAddIcon(): @Composable () -> Unit {
        return addIcon
    }

    fun getImportText(): @Composable () -> Unit {
        return importText
    }

    fun getRestoreButtonContent(): @Composable RowScope.() -> Unit {
        return restoreButtonContent
    }

    fun getDeleteButtonContent(): @Composable RowScope.() -> Unit {
        return deleteButtonContent
    }

    fun getImagesHeader(): @Composable LazyGridItemScope.() -> Unit {
        return imagesHeader
    }

    fun getVideosHeader(): @Composable LazyGridItemScope.() -> Unit {
        return videosHeader
    }

    fun getFilesHeader(): @Composable LazyGridItemScope.() -> Unit {
        return filesHeader
    }

    fun getGridBottomSpace(): @Composable LazyGridItemScope.() -> Unit {
        return gridBottomSpace
    }

    fun getCancelText(): @Composable RowScope.() -> Unit {
        return cancelText
    }

    /**
     * The string lookup happens inside the lambda each time it composes, so a configuration change
     * is picked up even though the lambda itself is never rebuilt.
     */
    fun getUnlockButtonContent(): @Composable RowScope.() -> Unit {
        return unlockButtonContent
    }
}
