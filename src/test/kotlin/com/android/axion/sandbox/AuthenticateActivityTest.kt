/*
 * Drives AuthenticateActivity for one installed app with PIN 1234 stored, and checks the result
 * code the activity finishes with. The right PIN gives RESULT_OK; a wrong PIN followed by back
 * gives RESULT_CANCELED. Both tests go through launch(), which prepares the PIN and the app before
 * the intent is sent.
 */
package com.android.axion.sandbox

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9: a locked app opens only on the right PIN. */
@RunWith(RobolectricTestRunner::class)
class AuthenticateActivityTest {
    /**
     * An empty compose rule, because ActivityScenario starts the activity itself; the rule only
     * reaches into its Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private fun launch(): ActivityScenario<AuthenticateActivity> {
        storePin()
        installApp("com.example.mail", "Mail")
        val intent = Intent(appContext, AuthenticateActivity::class.java)
            .putExtra(AuthenticateActivity.EXTRA_PACKAGE_NAME, "com.example.mail")
        // Launching for result is what makes scenario.result carry the code the activity sets.
        return ActivityScenario.launchActivityForResult(intent)
    }

    @Test
    fun rightPinLetsTheAppOpen() = launch().use { scenario ->
        enterPin(compose, "1234")
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }

    @Test
    fun wrongPinThenBackDoesNot() = launch().use { scenario ->
        enterPin(compose, "0000")
        compose.onNodeWithText(text(R.string.pin_error_incorrect)).assertExists()
        // Back is sent through the activity's own dispatcher, so its back handling decides the
        // result code.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }
}
