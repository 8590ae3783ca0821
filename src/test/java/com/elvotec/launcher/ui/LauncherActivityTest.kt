/*
 * Launches LauncherActivity under Robolectric against StubServerRule and checks which screen it
 * opens and what it registers. startedByLauncher advances the Compose clock and the main looper
 * until the launcher starts its next screen, then returns that intent. Tests read the server's
 * stored device records and set rent.config system properties, which tearDown clears. WorkManager
 * runs on a synchronous executor set up before each test, and the device list is emptied after
 * each one, so every test starts with no devices registered.
 */
package com.elvotec.launcher.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.elvotec.R
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.foundation.firebase.RentFirebaseMessagingService
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Location
import com.elvotec.domain.usecase.LocationUseCase
import com.elvotec.main.ui.MainActivity
import com.elvotec.onboarding.ui.OnboardingActivity
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class LauncherActivityTest {
    companion object {
        /**
         * One server serves the whole class and its store lives across tests, which is why
         * tearDown empties the device list.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
        private const val MIN_VERSION = "rent.config.force_update_version"
        private const val PUSH_MODE = "rent.config.push_notifications_mode"
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Uses a test WorkManager with a synchronous executor, so work enqueued during start-up
        // runs on the enqueuing thread instead of a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    @After
    fun tearDown() {
        System.clearProperty(MIN_VERSION)
        System.clearProperty(PUSH_MODE)
        // Without this step, devices from one test would break registered().single() in the next.
        stubServer.server.store.devices.clear()
        stopKoin()
    }

    private fun startedByLauncher(): Intent {
        // The scenario is left open; each call launches another LauncherActivity.
        ActivityScenario.launch(LauncherActivity::class.java)
        // The launcher goes on once start-up is done and its splash animation has played.
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for at most 20 seconds. Each round moves the Compose clock 100 ms, idles the main
        // looper, then sleeps 10 ms so other threads can make progress.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Consumes the recorded start so the next call sees only its own; it is null if the
        // deadline passed with nothing started.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun opensOnboardingWithoutAStoredLocationAndTheMainScreenWithOne() {
        // With no stored location the launcher picks onboarding; after one is stored, a second
        // start picks MainActivity.
        assertEquals(OnboardingActivity::class.java.name, startedByLauncher().component?.className)

        runIdlingMainLooper {
            GlobalContext.get().get<LocationUseCase>().storeLocation(Location(id = "austin-tx", name = "Austin, TX"))
        }
        assertEquals(MainActivity::class.java.name, startedByLauncher().component?.className)
    }

    /** Each start registers the device with this install's push token, the same on both starts; so does a new token. */
    @Test
    fun eachStartAndANewTokenRegisterThisInstallsPushToken() {
        // The token this install holds; every registration must carry it.
        val token = FirebaseMessaging.getInstance().token.result

        startedByLauncher()
        // single() also asserts that the first start created exactly one device record.
        val (first, device) = registered().single()
        assertEquals(listOf(token, "GCM", app.packageName), device)
        startedByLauncher()
        // There is still one record after the second start, so it replaces the first rather than
        // adding to it. Its id changes while the token, platform and app stay the same.
        val (second, again) = registered().single()
        assertEquals(device, again)
        assertNotEquals(first, second)

        val service = Robolectric.buildService(RentFirebaseMessagingService::class.java).create().get()
        // onNewToken is called off the main thread; the wait below idles the main looper until the
        // single record's id differs from the one the second start produced.
        thread { service.onNewToken(token) } // FCM calls it on its own thread
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            registered().single().first != second
        }
    }

    @Test
    fun withPushTurnedOffNothingRegisters() {
        // Push mode 0 turns registration off, so no device reaches the server.
        System.setProperty(PUSH_MODE, "0")
        startedByLauncher()
        assertEquals(emptyList<Any>(), registered())
    }

    /** The server's device records: their id and the registered token, platform and app. */
    private fun registered() = synchronized(stubServer.server.store) { stubServer.server.store.devices.toList() }.map {
        // Each record becomes its id paired with the pushToken, platform and name from its input
        // map; name holds the app's package name.
        it["id"] to (it["input"] as Map<*, *>).let { input -> listOf(input["pushToken"], input["platform"], input["name"]) }
    }

    @Test
    fun aMinimumVersionAboveTheAppsShowsTheUnsupportedScreenWhoseButtonEndsIt() {
        // 99.0.0 is above the app's version, which should make the launcher show the unsupported
        // screen.
        System.setProperty(MIN_VERSION, "99.0.0")
        val scenario = ActivityScenario.launch(LauncherActivity::class.java)
        val button = app.getString(R.string.update_application)
        // The button text is read from resources, so the wait matches whatever string the app
        // shows.
        compose.waitUntil(20_000) { compose.onAllNodesWithText(button).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(button).performClick()
        compose.waitForIdle()

        // Tapping the update button must finish the launcher.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
