package com.android.axion.sandbox.ui

import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

@Composable
fun NotificationItem(
    notification: HiddenNotification,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val icon = notification.icon
                if (icon != null) {
                    val bitmap = remember(icon) { icon.toBitmap(96, 96).asImageBitmap() }
                    Image(bitmap, null, Modifier.size(40.dp))
                    Spacer(Modifier.width(12.dp))
                }
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = notification.title ?: notification.packageName,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    notification.text?.let {
                        Text(it, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                Text(
                    text = DateUtils.getRelativeTimeSpanString(notification.postTime).toString(),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                TextButton(onClick = onDismiss, content = SandboxAppSingletons.dismissButtonText)
                Spacer(Modifier.width(8.dp))
                FilledTonalButton(onClick = onOpen, content = SandboxAppSingletons.openButtonContent)
            }
        }
    }
}
