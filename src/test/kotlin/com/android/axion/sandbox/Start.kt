/*
 * Runs one launch of the app inside a test and dumps the resulting screen as an image and as a
 * semantics tree, for inspecting the UI without a device. Native graphics mode and fixed screen
 * qualifiers make the capture real pixels at a set size and density. The order matters: the
 * service and apps are set up first, then the optional PIN setup runs, then the screen to capture
 * is launched.
 */
package com.android.axion.sandbox

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (see README): runs the app under Robolectric, the host. It does the host's part only:
 * registers the OS service stand-in, installs a few apps, starts MainActivity (or, with
 * -Dstart.package=PKG, AuthenticateActivity for that app) and writes what the screen shows to
 * target/start.png and target/start.txt. With -Dstart.pin=PIN it first sets that PIN up through
 * the first-run screens, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Start {
    /**
     * An empty rule, because the activities are started through ActivityScenario below.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        registerSandboxService()
        installApp("com.example.mail", "Mail")
        installApp("com.example.camera", "Camera")
        installApp("com.example.notes", "Notes")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A missing or blank property counts as not set. PIN setup runs in its own scenario,
        // closed before the capture launch, so the stored PIN is already in place.
        System.getProperty("start.pin")?.takeIf { it.isNotEmpty() }?.let { pin ->
            ActivityScenario.launch(MainActivity::class.java).use { setUpPin(compose, pin) }
        }
        val pkg = System.getProperty("start.package")?.takeIf { it.isNotEmpty() }
        val intent = if (pkg == null) {
            Intent(context, MainActivity::class.java)
        } else {
            Intent(context, AuthenticateActivity::class.java).putExtra(AuthenticateActivity.EXTRA_PACKAGE_NAME, pkg)
        }
        // Typed as Activity, because the intent may target either activity.
        ActivityScenario.launch<android.app.Activity>(intent).use {
            compose.waitForIdle()
            // Output goes to the start.out property's directory, or target by default, created
            // when absent.
            val out = File(System.getProperty("start.out", "target")).apply { mkdirs() }
            File(out, "start.png").outputStream().use {
                compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            // The unmerged tree with unlimited depth prints every node, not only the merged top
            // levels.
            File(out, "start.txt").writeText(compose.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
            // Also echoed to standard output, so the tree shows in the test log.
            println(File(out, "start.txt").readText())
        }
    }
}
