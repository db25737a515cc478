/*
 * Prepares the host side of a test: the sandbox system service and fake installed apps in
 * Robolectric's package manager. Test classes call these before any activity starts, either
 * directly or through osHostRule. The app under test then finds the service and the packages on
 * its first lookup.
 */
package com.android.axion.sandbox

import android.app.AxSandboxManager
import android.app.registerAxSandboxService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The host's part (tests and the start): the OS service stand-in and installed apps. */
fun registerSandboxService(): AxSandboxManager = registerAxSandboxService()

/** A rule, ordered before the activity's, that registers the OS service stand-in and hands it to [setUp]. */
fun osHostRule(setUp: (AxSandboxManager) -> Unit) = object : ExternalResource() {
    // before() runs ahead of the test body. setUp receives the freshly registered manager, so a
    // test can keep it and inspect what the app wrote.
    override fun before() = setUp(registerSandboxService())
}

/** Installs [pkg] in Robolectric's package manager with a launcher activity labelled [label]. */
fun installApp(pkg: String, label: String, system: Boolean = false) {
    val pm = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
    val app = ApplicationInfo().apply {
        packageName = pkg
        nonLocalizedLabel = label
        // FLAG_SYSTEM marks the app as a system app; AppsTabTest relies on this to keep one hidden
        // until "Show system apps" is turned on.
        flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
    }
    pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app })
    // The activity name is derived from the package. The MAIN/LAUNCHER filter added below makes
    // the package appear in launcher-intent queries.
    val activity = ComponentName(pkg, "$pkg.MainActivity")
    pm.addActivityIfNotPresent(activity)
    pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}
