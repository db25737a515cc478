/*
 * Stores picked files encrypted under filesDir/vault and hands them back as a list, thumbnails,
 * restored copies or shareable cache copies. importFile streams a Uri through encrypt into
 * <id>.bin and then writes <id>.json beside it. listFiles reads only the .json files, and every
 * reader goes through decrypt, which takes the IV from the head of the .bin. The AES key is loaded
 * lazily on the first cipher call. Each instance points the companion's openCopies at
 * cache/vault_open and hooks dropOpenCopies into VaultAccessController, so locking deletes the
 * copies decryptForOpening made.
 */
package com.android.axion.sandbox.io

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import org.json.JSONObject
import java.io.DataInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Keeps files in the app's private storage, each encrypted with AES-GCM (random IV written before
 * the data) under one key the app creates on first use and keeps in noBackupFilesDir. Each file
 * has a JSON sidecar with its [VaultFile] metadata. Decrypted copies for viewers live in the cache
 * and are dropped when the vault locks.
 */
class FileVaultManager(context: Context) {
    /**
     * The application context is kept so the manager never holds on to an Activity.
     */
    private val context = context.applicationContext
    /**
     * Created at construction because importFile writes .bin and .json files here without creating
     * the folder itself.
     */
    private val vaultDir = File(this.context.filesDir, "vault").apply { mkdirs() }
    /**
     * Not created here; writeDecrypted creates the <id> subfolders on demand.
     */
    private val openDir = File(this.context.cacheDir, OPEN_DIR)
    /**
     * The key file is read, or created, only on the first cipher() call.
     */
    private val key: SecretKey by lazy { loadKey(this.context) }

    init {
        // Every instance writes the same cache/vault_open path into the shared field, so the last
        // one constructed decides what a lock deletes.
        openCopies = openDir
        // dropOpenCopies is a single companion lambda and the listener store is a set, so
        // constructing many managers registers it once.
        VaultAccessController.onLock(dropOpenCopies)
    }

    /**
     * The name starts from the Uri's last path segment and is replaced by the provider's
     * DISPLAY_NAME when a content query returns one. Throws FileNotFoundException when the
     * resolver opens no stream. The sidecar is written only after encryption finishes, so an
     * import that throws adds no entry to listFiles.
     */
    fun importFile(uri: Uri): VaultFile {
        val resolver = context.contentResolver
        var name = uri.lastPathSegment ?: "file"
        var originalPath = if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path else null
        // A column the provider lacks has index -1, which takeIf skips and leaves the earlier
        // value.
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) resolver.query(uri, null, null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) }?.let { name = it }
                c.getColumnIndex(MediaStore.MediaColumns.DATA).takeIf { it >= 0 }?.let { c.getString(it) }?.let { originalPath = it }
            }
        }
        // Keeps only the part after the last '/', e.g. "DCIM/a.jpg" gives "a.jpg", so the stored
        // name has no folder part.
        name = name.substringAfterLast('/')
        // Falls back to the extension, e.g. "Photo.JPG" is looked up as "jpg"; a name with no dot
        // looks up "" and ends at application/octet-stream.
        val mimeType = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
        val id = UUID.randomUUID().toString()
        // size is the number of plaintext bytes copied, not the .bin length: a 1000-byte file
        // gives size 1000 and a 1028-byte .bin (12-byte IV + 1000 + 16-byte tag).
        val size = resolver.openInputStream(uri)?.use { encrypt(it, dataFile(id)) } ?: throw FileNotFoundException("$uri")
        val file = VaultFile(id, name, originalPath, mimeType, size, System.currentTimeMillis())
        // org.json drops a key whose value is null, so a missing originalPath is simply absent
        // from the sidecar.
        metaFile(id).writeText(
            JSONObject().put("id", id).put("name", name).put("originalPath", originalPath)
                .put("mimeType", mimeType).put("size", size).put("dateAdded", file.dateAdded).toString()
        )
        return file
    }

    /** Newest first; a sidecar that can't be read is left out. */
    fun listFiles(): List<VaultFile> = vaultDir.listFiles { f -> f.name.endsWith(".json") }.orEmpty()
        .mapNotNull { f ->
            runCatching {
                // optString returns "" for an absent originalPath, which is mapped back to null. A
                // missing required key or bad JSON throws inside runCatching and drops only that
                // entry; the .bin is not checked.
                val o = JSONObject(f.readText())
                VaultFile(
                    o.getString("id"), o.getString("name"), o.optString("originalPath").ifEmpty { null },
                    o.getString("mimeType"), o.getLong("size"), o.getLong("dateAdded"),
                )
            }.getOrNull()
        }.sortedByDescending { it.dateAdded }

    /** A thumbnail-sized bitmap, or null when the data isn't a decodable image. */
    fun decryptToBitmap(file: VaultFile): Bitmap? = runCatching {
        // The whole plaintext is held in memory, because both decode passes need the same bytes.
        val bytes = decrypt(file).use { it.readBytes() }
        // The first pass reads only the dimensions and allocates no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // Halves until the next halving would drop a side under 256. For 4000x3000, sample goes
        // 1→2→4→8 and stops at 4000/16 = 250, decoding at 500x375. A non-image leaves outWidth at
        // -1, so sample stays 1 and the decode below returns null.
        while (bounds.outWidth / (sample * 2) >= THUMB_SIZE && bounds.outHeight / (sample * 2) >= THUMB_SIZE) sample *= 2
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }.getOrNull()

    /** A frame from a temporary decrypted copy, or null when no frame can be read. */
    fun decryptToVideoThumbnail(file: VaultFile): Bitmap? {
        // MediaMetadataRetriever is given a path, so the plaintext has to exist as a file for the
        // duration of the call.
        val temp = File.createTempFile("thumb", null, context.cacheDir)
        return try {
            writeDecrypted(file, temp)
            MediaMetadataRetriever().use { it.setDataSource(temp.path); it.frameAtTime }
        } catch (e: Exception) {
            null
        } finally {
            // Runs whether or not a frame was read, so no plaintext temp file outlives the call.
            temp.delete()
        }
    }

    /**
     * Writes the file back to its original path, else to Downloads/Vault_Restored/<name>, and
     * removes it from the vault. Returns where it was written.
     */
    fun restoreFile(file: VaultFile): File {
        // An empty originalPath is treated the same as none.
        val original = file.originalPath?.takeIf { it.isNotEmpty() }?.let { File(it) }
        // Any failure writing to the original path, such as a missing folder that can't be made,
        // falls through to the Downloads copy.
        val target = original?.takeIf { runCatching { writeDecrypted(file, it) }.isSuccess }
            ?: restoredFallback(file).also { writeDecrypted(file, it) }
        deleteFile(file)
        return target
    }

    /**
     * E.g. "a.jpg" goes to Download/Vault_Restored/a.jpg. writeDecrypted creates Vault_Restored,
     * and an existing file of that name is overwritten.
     */
    private fun restoredFallback(file: VaultFile): File = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "Vault_Restored/${file.name}",
    )

    /**
     * File.delete returns false for a missing file, so deleting an entry twice does nothing.
     */
    fun deleteFile(file: VaultFile) {
        dataFile(file.id).delete()
        metaFile(file.id).delete()
    }

    /** Decrypts a copy into the cache and returns its content Uri from the app's FileProvider. */
    fun decryptForOpening(file: VaultFile): Uri {
        // A per-id folder keeps two vault files with the same name from overwriting each other's
        // open copy, while the viewer still sees the real name.
        val copy = File(openDir, "${file.id}/${file.name}")
        writeDecrypted(file, copy)
        // FileProvider throws IllegalArgumentException when the copy lies outside the paths its
        // configuration covers.
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", copy)
    }

    /**
     * One entry is the pair <id>.bin and <id>.json, both named by the UUID from importFile.
     */
    private fun dataFile(id: String) = File(vaultDir, "$id.bin")
    private fun metaFile(id: String) = File(vaultDir, "$id.json")

    /**
     * A new Cipher is made per call with a 128-bit tag, so no Cipher state is shared between
     * streams.
     */
    private fun cipher(mode: Int, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, key, GCMParameterSpec(128, iv)) }

    /**
     * Writes [12-byte IV][ciphertext + tag] and returns the plaintext byte count.
     */
    private fun encrypt(input: InputStream, target: File): Long {
        // A fresh random IV per file, so the single key is never used twice with the same IV.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        target.outputStream().use { out ->
            out.write(iv)
            // Closing the CipherOutputStream finishes GCM, appends the tag and closes out;
            // copyTo's count is the return value.
            return CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv)).use { input.copyTo(it) }
        }
    }

    /**
     * The returned stream owns the open file stream, so the caller must close it.
     */
    private fun decrypt(file: VaultFile): InputStream {
        val input = dataFile(file.id).inputStream()
        // Reads through the same stream, leaving it positioned at the ciphertext. A .bin shorter
        // than 12 bytes makes readFully throw EOFException.
        val iv = ByteArray(IV_SIZE).also { DataInputStream(input).readFully(it) }
        return CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, iv))
    }

    private fun writeDecrypted(file: VaultFile, target: File) {
        // A target without a parent passes, because null == false is false. It throws only when
        // the parent is absent and mkdirs fails.
        if (target.parentFile?.let { it.isDirectory || it.mkdirs() } == false) throw IOException("Cannot write $target")
        decrypt(file).use { input -> target.outputStream().use { input.copyTo(it) } }
    }

    companion object {
        private const val OPEN_DIR = "vault_open"
        private const val IV_SIZE = 12
        private const val THUMB_SIZE = 256

        /**
         * Shared by all instances and read from whatever thread calls lock.
         */
        @Volatile
        private var openCopies: File? = null
        /**
         * Reads openCopies at call time; before any manager exists it is null and nothing is
         * deleted.
         */
        private val dropOpenCopies: () -> Unit = { openCopies?.deleteRecursively() }

        @Synchronized
        private fun loadKey(context: Context): SecretKey {
            // noBackupFilesDir is left out of Android auto backup.
            val keyFile = File(context.noBackupFilesDir, "vault.key")
            if (!keyFile.exists()) {
                // Only the first call ever creates a key: 256 bits, stored as 32 raw bytes.
                keyFile.writeBytes(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded)
            }
            // @Synchronized on the companion keeps two managers from both creating the file at
            // once.
            return SecretKeySpec(keyFile.readBytes(), "AES")
        }
    }
}
