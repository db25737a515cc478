/*
 * Sets the popup message after a restore: the target path for one file, or a count for several.
 */
package com.android.axion.sandbox.ui

import androidx.compose.runtime.MutableState
import com.android.axion.sandbox.io.VaultFile

internal fun vaultTabRestoreAction(
    count: Int,
    toRestore: List<VaultFile>,
    restoredPopupMessageState: MutableState<String?>
): Unit {
    if (count == 1) {
        // A null or empty originalPath falls back to the file name, so the name a.jpg gives
        // Downloads/Vault_Restored/a.jpg. This needs toRestore to be non-empty.
        val restoredPath = toRestore.first().originalPath?.ifEmpty { "Downloads/Vault_Restored/${toRestore.first().name}" } ?: "Downloads/Vault_Restored/${toRestore.first().name}"
        restoredPopupMessageState.value = "Restored to: $restoredPath"
    } else if (count > 1) {
        restoredPopupMessageState.value = "$count files successfully restored!"
    }
}
