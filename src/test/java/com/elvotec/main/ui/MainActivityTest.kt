/*
 * Launches MainActivity against the stub server and checks three behaviours that outlast a launch
 * through LocalStorageService. These are the start feature stored after choosing the map, the push
 * opt-in stored after answering the notification permission request, and a review prompt that
 * opens the store page. setUp stores an Austin location before each test, and tearDown stops Koin
 * so each test resolves services from a new graph. The answer helper delivers a permission result
 * and resumes the activity as a returning system dialog would.
 */
package com.elvotec.main.ui

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.R
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.stores.AppReviewStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.flow.first

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class MainActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    /**
     * No activity is launched by the rule; each test starts its own with ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so each read resolves from whichever Koin context is
     * currently started.
     */
    private val storage get() = GlobalContext.get().get<LocalStorageService>()

    @Before
    fun setUp() {
        // Stores a location before any launch, so the app starts with a search place.
        runIdlingMainLooper { storage.storeLocation(Location(name = "Austin, TX", locationSlug = "texas/austin")) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The tabs switch; the map choice is stored and the next launch opens on it; each tab's screen
     * view reaches the tracking server.
     */
    @Test
    fun tabsSwitchAndTheMapChoiceIsStoredForTheNextLaunch() {
        // use closes the scenario at the end of the block, so the next launch is a new activity
        // reading stored state.
        ActivityScenario.launch<MainActivity>(MainActivity.newIntent(app)).use {
            compose.onNodeWithTag("bar_map", useUnmergedTree = true).performClick()
            // first() takes the flow's current value; the wait repeats until the stored start
            // feature is the map.
            compose.waitUntil(10_000) { runIdlingMainLooper { storage.startFeature.first() } == StartFeature.SRP_MAP }
            compose.onNodeWithTag("bar_list", useUnmergedTree = true).performClick()
            compose.onNodeWithText("Saved").performClick()
            compose.onNodeWithText("Account").performClick()
            compose.onNodeWithText("Search").performClick()
            compose.onNodeWithTag("bar_map", useUnmergedTree = true).performClick()
            // The choice is stored in the background; wait for it before the next launch reads it.
            compose.waitUntil(10_000) { runIdlingMainLooper { storage.startFeature.first() } == StartFeature.SRP_MAP }
        }
        ActivityScenario.launch<MainActivity>(MainActivity.newIntent(app)).use {
            // bar_list is the control shown while in map mode, so finding it on a fresh launch
            // means the stored choice was applied.
            compose.onNodeWithTag("bar_list", useUnmergedTree = true).assertExists()
        }
        // Server threads add events, so the store is read under its lock; the wait passes once six
        // or more events have arrived.
        compose.waitUntil(15_000) { synchronized(stubServer.server.store) { stubServer.server.store.riftEvents.size >= 6 } }
    }

    /**
     * The system request comes on launch; its answer is stored as the opt-in, and a repeat denial
     * brings up the rationale.
     */
    @Test
    fun notificationPermissionIsRequestedStoredAndExplainedAfterARepeatDenial() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications reported off, launching leads to a permission request.
        notifications.setNotificationsEnabled(false)
        val rationale = app.getString(R.string.notifications_permission_request_rationale_title)

        // After the first denial no rationale is shown, and the opt-in is stored as false.
        ActivityScenario.launch<MainActivity>(MainActivity.newIntent(app)).use { scenario ->
            answer(scenario, PackageManager.PERMISSION_DENIED)
            compose.onNodeWithText(rationale).assertDoesNotExist()
            assertEquals(false, runIdlingMainLooper { storage.pushNotificationsOptedIn.first() })
        }
        // On a second launch a further denial brings up the rationale.
        ActivityScenario.launch<MainActivity>(MainActivity.newIntent(app)).use { scenario ->
            answer(scenario, PackageManager.PERMISSION_DENIED)
            compose.onNodeWithText(rationale).assertExists()

            notifications.setNotificationsEnabled(true)
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // Dropping to STARTED and back to RESUMED pauses and resumes the activity, so it sees
            // the granted permission; the opt-in must then become true.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            compose.waitUntil(10_000) { runIdlingMainLooper { storage.pushNotificationsOptedIn.first() } }
        }
    }

    /**
     * With reviews on and a favourite counted, the results' list marks the user ready: the store
     * opens on the app's page, once in this version.
     */
    @Test
    fun reviewIsAskedForOnceTheCountsSaySo() {
        // The property is set before launch and cleared in finally, so it cannot leak into later
        // tests in the same JVM.
        System.setProperty("rent.config.in_app_review_enabled", "true")
        try {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            val reviews = GlobalContext.get().get<AppReviewStorage>()
            // A favourite count of one is stored before launch, so the app finds it on start.
            runIdlingMainLooper { reviews.setFavoriteCount(1) }
            ActivityScenario.launch<MainActivity>(MainActivity.newIntent(app)).use {
                // Idling the main looper inside the wait runs posted work; peekNextStartedActivity
                // leaves the intent queued for the assertion below to take.
                compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity() != null }
                assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
                // A non-empty promptedVersion is the stored record that the prompt was shown.
                compose.waitUntil(10_000) { runIdlingMainLooper { reviews.promptedVersion.first() }.isNotEmpty() }
            }
        } finally {
            System.clearProperty("rent.config.in_app_review_enabled")
        }
    }

    /** Answers the system request, then resumes the screen as the closing dialog would. */
    private fun answer(scenario: ActivityScenario<MainActivity>, result: Int) {
        // Polls until the activity has requested a permission; onActivity runs its block on the
        // main thread, so the answer is carried out through a local variable.
        compose.waitUntil(10_000) {
            var asked = false
            scenario.onActivity { asked = shadowOf(it).lastRequestedPermission != null }
            asked
        }
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // Passes the request's own code and permissions back with a single result value.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // Waits until Compose is idle, so the caller's assertions see the recomposed screen.
        compose.waitForIdle()
    }
}
