/*
 * Stores a decoded preview, or null, into the Compose state that holds it.
 */
package com.android.axion.sandbox.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal fun mediaGridItemSetBitmap(
    decoded: Bitmap?,
    bitmapState: MutableState<Bitmap?>
): Unit {
    bitmapState.value = decoded
}
