/*
 * Decrypts a vault file, starts a viewer for it with ACTION_VIEW and the file's MIME type, and
 * handles the picking flag around the launch. The flag is set before the launch. It is cleared
 * only when no app can handle the intent, because then no pause or resume will follow.
 */
package com.android.axion.sandbox.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultFile

/** Opens a decrypted copy of the file in a viewer app, which gets read access to it only. */
internal fun vaultTabHandleOpenFile(
    onPickingFilesChange: (Boolean) -> Unit,
    context: Context,
    file: VaultFile,
) {
    // The decryption runs on the calling thread before the launch and produces the Uri that the
    // intent carries.
    val uri = FileVaultManager(context).decryptForOpening(file)
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, file.mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The viewer pauses this screen; the flag keeps that pause from locking the private section.
    onPickingFilesChange(true)
    // The flag is already set before startActivity runs, so it is in place by the time the screen
    // is paused.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // With no viewer app there is no pause and no resume, so the flag is cleared here. The
        // failure is otherwise ignored and no message is shown.
        onPickingFilesChange(false)
    }
}
