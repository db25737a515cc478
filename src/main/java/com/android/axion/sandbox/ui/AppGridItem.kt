/*
 * Draws one cell of the Apps grid. AppGridItem stacks the shared AppIcon over a one-line label and
 * makes the whole clipped cell tappable.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

/** One app in the Apps grid: icon and label; a tap runs [action]. */
@Composable
fun AppGridItem(item: AppInfo, action: () -> Unit) {
    // Clipping before clickable makes the ripple follow the rounded shape, and padding after
    // clickable keeps the padded area inside the tap target.
    Column(
        modifier = Modifier.clip(MaterialTheme.shapes.medium).clickable(onClick = action).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppIcon(item, 48.dp)
        Spacer(Modifier.height(4.dp))
        // A long label is cut to one ellipsized line, so every cell keeps the same height.
        Text(
            item.label,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun AppIcon(app: AppInfo, size: Dp) {
    // Keyed on the drawable, so it is rasterized again only when the icon changes. It is always
    // drawn at 96x96 px and then scaled to size.
    val bitmap = remember(app.icon) { app.icon?.toBitmap(96, 96)?.asImageBitmap() }
    // A null icon leaves an empty space of the same size, so labels stay aligned across cells.
    if (bitmap != null) Image(bitmap, null, Modifier.size(size)) else Spacer(Modifier.size(size))
}
