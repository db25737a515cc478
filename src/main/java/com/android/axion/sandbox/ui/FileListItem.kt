/*
 * Draws one file as a tappable row with an icon, its name and its size. Selection comes from the
 * caller and changes only the icon and the highlight; taps and long presses go straight to the two
 * callbacks.
 */
package com.android.axion.sandbox.ui

import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.io.VaultFile

/** Full-width row for a file that is neither image nor video: name and size. */
@Composable
internal fun FileListItem(
    file: VaultFile,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Modifier order matters here. The outer vertical padding leaves a gap outside the highlight,
    // clip rounds both the background and the click ripple, and the inner 12dp padding sits inside
    // the tap area.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 2.dp).clip(MaterialTheme.shapes.medium)
            .background(if (isSelected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A check icon shows when the row is selected. With a null description, screen readers
        // skip the icon.
        Icon(
            if (isSelected) Icons.Default.CheckCircle else Icons.Default.InsertDriveFile, null,
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text the width left after the icon and spacer, so long names
        // ellipsize on one line.
        Column(Modifier.weight(1f)) {
            Text(file.name, style = MaterialTheme.typography.bodyLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // formatShortFileSize shortens the byte count using the context's locale.
            Text(
                Formatter.formatShortFileSize(LocalContext.current, file.size),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
