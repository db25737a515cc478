/*
 * Provides the shared frame for the setup and recovery screens. A full-screen box below the status
 * bar centres a column that holds the title, the description and the caller's content. The
 * description's text style can be replaced by the caller, but the layout and colours are fixed.
 * The composable has no state of its own and only places what it is given.
 */
package com.android.axion.sandbox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The frame the setup and recovery screens share: a centred column, at most 400dp wide, headed by
 * [title] and [description], with [content] below.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun SetupScreenLayout(
    title: String,
    description: String,
    descriptionStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    content: @Composable ColumnScope.() -> Unit,
) {
    // statusBarsPadding comes before background, so the container colour fills only the area below
    // the status-bar inset.
    Box(
        modifier = Modifier.fillMaxSize().statusBarsPadding().background(MaterialTheme.colorScheme.surfaceContainer),
    ) {
        // Padding is applied before widthIn, so the 400dp cap limits the content inside the 32dp
        // margins. For example, on a 360dp-wide screen the content gets 360 − 64 = 296dp.
        Column(
            modifier = Modifier.align(Alignment.Center).padding(32.dp).widthIn(max = 400.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title uses the expressive headline style, which is why the function opts into
            // ExperimentalMaterial3ExpressiveApi.
            Text(
                text = title,
                style = MaterialTheme.typography.headlineMediumEmphasized,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // This spacer puts a fixed 8dp gap between the title and the description.
            Spacer(Modifier.height(8.dp))
            // Only the style parameter can change the description's look. The alignment and colour
            // of the text are fixed.
            Text(
                text = description,
                style = descriptionStyle,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // This 32dp gap separates the heading block from the caller's content.
            Spacer(Modifier.height(32.dp))
            // The content runs in ColumnScope, so its children are centred horizontally like the
            // title.
            content()
        }
    }
}
