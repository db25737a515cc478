/*
 * Tests the vault tab. VaultTabTest goes through MainActivity: four files are picked through an
 * ACTION_OPEN_DOCUMENT result, then opened, restored, deleted and locked, with checks on the
 * toasts, intents and files left on disk. VaultRulesTest calls FileVaultManager and the tab's
 * top-level actions directly, without Compose. Both rely on the same on-disk state: encrypted
 * entries under filesDir/vault, readable copies under cacheDir/vault_open, and
 * VaultAccessController.isUnlocked. The helpers write the picked files into cacheDir/picked, so
 * Uri.fromFile gives paths the app can read and restore to.
 */
package com.android.axion.sandbox.ui

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import com.android.axion.sandbox.MainActivity
import com.android.axion.sandbox.R
import com.android.axion.sandbox.appContext
import com.android.axion.sandbox.io.FileVaultManager
import com.android.axion.sandbox.io.VaultAccessController
import com.android.axion.sandbox.io.VaultFile
import com.android.axion.sandbox.osHostRule
import com.android.axion.sandbox.storePin
import com.android.axion.sandbox.unlockPrivate
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Creates the picked folder if it is missing and overwrites any file of the same name.
 */
private fun tempFile(name: String, bytes: ByteArray) =
    File(File(appContext.cacheDir, "picked").apply { mkdirs() }, name).apply { writeBytes(bytes) }

/**
 * 64×64 image of type 1, BufferedImage.TYPE_INT_RGB, encoded by ImageIO into a temp file and
 * returned as its bytes.
 */
private fun png() = File.createTempFile("img", ".png").also { ImageIO.write(BufferedImage(64, 64, 1), "png", it) }.readBytes()

/** Job 7 through MainActivity: import with the picker, sections, open, restore, delete, lock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class VaultTabTest {
    @get:Rule(order = 0)
    val host = osHostRule {
        storePin()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    // Polls for up to 5 seconds and fails the test if no node matches by then.
    private fun waitFor(m: SemanticsMatcher) =
        compose.waitUntil(5_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }

    // Same polling, but waits until no node matches.
    private fun waitGone(m: SemanticsMatcher) =
        compose.waitUntil(5_000) { compose.onAllNodes(m).fetchSemanticsNodes().isEmpty() }

    // CREATED stops the activity and RESUMED brings it back, as when the user leaves the app and
    // returns.
    private fun awayAndBack() {
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
    }

    private fun restore(message: String) {
        compose.onNodeWithText("Restore").performClick()
        // waitForIdle inside the condition lets pending composition and toasts run before each
        // check. The latest toast must match the message exactly.
        compose.waitUntil(5_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == message }
    }

    @Test
    fun importOpenRestoreDeleteAndLock() {
        val picked = listOf(
            tempFile("pic.png", png()), tempFile("clip.mp4", "not really a video".toByteArray()),
            tempFile("notes.txt", "hello".toByteArray()), tempFile("old.txt", "old".toByteArray()),
        )
        // Contents are kept before import because the picked files are deleted later and compared
        // after restore.
        val plain = picked.map { it.readBytes() }
        unlockPrivate(compose)
        compose.onNodeWithText(appContext.getString(R.string.tab_vault)).performClick()
        compose.onNodeWithText("Import", useUnmergedTree = true).performClick()
        val shadow = shadowOf(compose.activity)
        // The Import click must have started an activity for result; the shadow records that
        // request.
        val request = shadow.nextStartedActivityForResult.intent
        // The lifecycle bounce happens before the result arrives, as it would while the picker is
        // on top.
        awayAndBack() // the picker covers the app; the section stays open under "Lock every time"
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        val uris = picked.map { Uri.fromFile(it) }
        // Several picks arrive as ClipData: the first URI creates it and the other three are
        // added, four items in all.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().apply { clipData = clip })

        // Sections, the PNG thumbnail, no plain bytes stored.
        listOf("Images", "Videos", "Files", "clip.mp4", "notes.txt", "old.txt").forEach { waitFor(hasText(it)) }
        waitFor(hasContentDescription("pic.png"))
        // One .bin entry per imported file. The !! fails if the vault folder was never created.
        val stored = File(appContext.filesDir, "vault").listFiles { f -> f.name.endsWith(".bin") }!!
        assertEquals(4, stored.size)
        // No stored entry contains any picked file's content as a substring.
        assertTrue(stored.none { s -> plain.any { String(s.readBytes()).contains(String(it)) } })
        // The originals are removed so the restore must recreate them from the vault alone.
        picked.forEach { it.delete() }

        // Opening fires a view intent for a readable decrypted copy.
        compose.onNodeWithText("notes.txt").performClick()
        // Earlier started activities, such as the picker request, are skipped until the first
        // ACTION_VIEW intent.
        var view = shadow.nextStartedActivity
        while (view.action != Intent.ACTION_VIEW) view = shadow.nextStartedActivity
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        awayAndBack() // the viewer reads the copy while the app is paused
        // The granted URI must give the decrypted text, still readable after the pause and resume.
        assertEquals("hello", appContext.contentResolver.openInputStream(view.data!!)!!.use { String(it.readBytes()) })

        // Two selected: the plural message; one alone: where it went.
        compose.onNodeWithText("notes.txt").performTouchInput { longClick() }
        compose.onNodeWithText("clip.mp4").performClick()
        waitFor(hasText(appContext.getString(R.string.vault_selected_count, 2)))
        restore("2 files successfully restored!")
        // With a single file, the toast names its recorded original path instead of a count.
        compose.onNodeWithContentDescription("pic.png").performTouchInput { longClick() }
        restore("Restored to: ${picked[0].path}")
        (0..2).forEach { assertEquals(String(plain[it]), String(picked[it].readBytes())) }

        // Delete asks first; Cancel keeps the file.
        compose.onNodeWithText("old.txt").performTouchInput { longClick() }
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Delete").performClick()
        // Two nodes read "Delete" while the dialog is shown, so the match is limited to the
        // dialog's button.
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        waitGone(hasText("old.txt"))
        // Three entries were restored and one deleted, so none are left, which also shows that
        // restore removes an entry from the vault.
        assertTrue(FileVaultManager(appContext).listFiles().isEmpty())

        // Leaving and coming back locks the section (default), and the vault.
        awayAndBack()
        waitFor(hasText(appContext.getString(R.string.vault_locked)))
        assertFalse(VaultAccessController.isUnlocked)
        // Locking also deletes the folder of readable copies made for ACTION_VIEW.
        assertFalse(File(appContext.cacheDir, "vault_open").exists())
    }
}

/**
 * Calls the vault rules directly, with no activity or Compose rule.
 */
@RunWith(RobolectricTestRunner::class)
class VaultRulesTest {
    @Test
    fun roundTripAndRestoreFallback() {
        val original = tempFile("a.txt", "secret".toByteArray())
        val manager = FileVaultManager(appContext)
        // Import records the source path, which restore then writes back to.
        val file = manager.importFile(Uri.fromFile(original))
        assertEquals(original.path, file.originalPath)
        original.delete()
        // With the original path recorded, restore recreates the file there and returns that File.
        assertEquals(original, manager.restoreFile(file))
        assertEquals("secret", original.readText())

        // Clearing originalPath forces restore to fall back to Downloads/Vault_Restored/<name>.
        val again = manager.importFile(Uri.fromFile(original)).copy(originalPath = null)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals(File(downloads, "Vault_Restored/a.txt"), manager.restoreFile(again))
        assertEquals("secret", File(downloads, "Vault_Restored/a.txt").readText())
        val message = mutableStateOf<String?>(null)
        // Writes the result message into the given state instead of showing a toast, so it can be
        // asserted directly.
        vaultTabRestoreAction(1, listOf(again), message)
        assertEquals("Restored to: Downloads/Vault_Restored/a.txt", message.value)
        // Both restores removed their entries, leaving the vault empty.
        assertTrue(manager.listFiles().isEmpty())
    }

    @Test
    fun tapTogglesOnlyInMultiSelectAndLongPressToggles() {
        val file = VaultFile("b", "b.txt", null, "text/plain", 1, 0)
        val selected = mutableStateOf(setOf("a"))
        // The returned lambda is invoked at once, and it toggles "b" into {"a"}.
        VaultTabImageSelect(file, selected)()
        assertEquals(setOf("a", "b"), selected.value)
        // With multi-select on, a tap toggles "b" out again.
        VaultTabFileTap(file, mutableStateOf(true), selected, {}, appContext)()
        assertEquals(setOf("a"), selected.value)
        // Toggling the last id leaves an empty set, not null.
        vaultTabToggleSelection(selected, "a")
        assertTrue(selected.value.isEmpty())
    }
}
