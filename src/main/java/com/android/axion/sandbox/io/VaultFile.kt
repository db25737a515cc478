/*
 * Holds one vault entry's metadata as FileVaultManager writes it to and reads it from each JSON
 * sidecar, and derives a display type from the MIME type.
 */
package com.android.axion.sandbox.io

/**
 * One file kept in the vault: [id] names its encrypted data, [originalPath] is where it came from
 * (null when the picker gave no path).
 */
data class VaultFile(
    val id: String,
    val name: String,
    val originalPath: String?,
    val mimeType: String,
    val size: Long,
    val dateAdded: Long,
) {
    enum class Type { IMAGE, VIDEO, FILE }

    /**
     * Computed on each read from the prefix: "image/png" gives IMAGE, "application/pdf" gives
     * FILE.
     */
    val type: Type
        get() = when {
            mimeType.startsWith("image/") -> Type.IMAGE
            mimeType.startsWith("video/") -> Type.VIDEO
            else -> Type.FILE
        }
}
