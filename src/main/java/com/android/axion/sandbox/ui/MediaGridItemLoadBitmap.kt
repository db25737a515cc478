package com.android.axion.sandbox.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Decrypts the item's preview, then publishes it to the UI state on the main thread
internal suspend fun mediaGridItemLoadBitmap(
    isVideo: Boolean,
    manager: FileVaultManager,
    file: VaultFile,
    bitmapState: MutableState<Bitmap?>
): Unit {
    // Decryption runs on the caller's dispatcher. Only the state write below is moved to Main.
    val decoded = if (isVideo) {
        manager.decryptToVideoThumbnail(file)
    } else {
        manager.decryptToBitmap(file)
    }

    // The state is published on Main, so the grid sees the bitmap there.
    withContext(Dispatchers.Main) {
        mediaGridItemSetBitmap(decoded, bitmapState)
    }
}
