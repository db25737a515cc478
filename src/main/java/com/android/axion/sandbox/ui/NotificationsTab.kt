package com.android.axion.sandbox.ui

import android.app.AxSandboxManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.axion.sandbox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
@Composable
fun NotificationsTab() {
    val context = LocalContext.current
    val sandboxManager = remember { context.getSystemService(AxSandboxManager::class.java) }
    val notifications = remember { mutableStateOf<List<HiddenNotification>>(emptyList()) }
    val scope = rememberCoroutineScope()

    DisposableEffect(sandboxManager) {
        val listener = HiddenNotificationListener(scope, context, notifications)
        sandboxManager?.registerHiddenNotificationListener(listener)
        UnregisterHiddenNotificationListener(sandboxManager, listener)
    }
    LaunchedEffect(sandboxManager) {
        withContext(Dispatchers.IO) { loadHiddenNotifications(sandboxManager, context, notifications) }
    }

    val items = notifications.value
    if (items.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.no_hidden_notifications),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    } else {
        val itemContent = NotificationItemContent(items, context, notifications)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(content = SandboxAppSingletons.listTopSpace)
            items(
                count = items.size,
                key = ItemKeyLookup({ (it as HiddenNotification).key }, items) as (Int) -> Any,
                contentType = ItemContentTypeLookup(NullContentType, items),
            ) { index -> itemContent(this, index) }
            item(content = SandboxAppSingletons.listBottomSpace)
        }
    }
}
