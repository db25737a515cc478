package com.android.axion.sandbox.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Square tile with the decrypted thumbnail (a placeholder icon until it loads). */
@Composable
internal fun MediaGridItem(
    file: VaultFile,
    vaultManager: FileVaultManager,
    isSelected: Boolean,
    showLabel: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val isVideo = file.type == VaultFile.Type.VIDEO
    val bitmap = remember(file.id) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(file.id) {
        withContext(Dispatchers.IO) { mediaGridItemLoadBitmap(isVideo, vaultManager, file, bitmap) }
    }
    Box(
        Modifier.padding(2.dp).aspectRatio(1f).clip(MaterialTheme.shapes.small)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        contentAlignment = Alignment.Center,
    ) {
        val image = bitmap.value
        if (image != null) {
            Image(image.asImageBitmap(), file.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            if (isVideo) Icon(Icons.Default.PlayCircle, null, Modifier.size(32.dp), tint = Color.White)
        } else {
            Icon(if (isVideo) Icons.Default.Movie else Icons.Default.Image, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (showLabel) {
            Text(
                file.name,
                Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)).padding(4.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (isSelected) {
            Box(Modifier.matchParentSize().background(MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)))
            Icon(
                Icons.Default.CheckCircle, null, Modifier.align(Alignment.TopEnd).padding(4.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
