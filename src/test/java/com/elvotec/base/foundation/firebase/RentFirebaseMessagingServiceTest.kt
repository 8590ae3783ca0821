/*
 * Push test against the stub API server. It hands a data message to the messaging service, checks
 * the posted notification, then replays the tap intent and the Save action intent and checks what
 * the server recorded. The server is a class rule, so it runs, and its URLs are set, before
 * Robolectric creates RentApplication. Every wait goes through await, which advances both the
 * compose test clock and the main looper.
 */
package com.elvotec.base.foundation.firebase

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.R
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.foundation.notifications.SaveListingNotificationService
import com.elvotec.base.foundation.usecase.StartupUseCase
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.Location
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.pdp.ui.PDPActivity
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class RentFirebaseMessagingServiceTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, because the server exists only once the class rule has
     * run.
     */
    private val store get() = stubServer.server.store

    @After
    fun tearDown() {
        // The app's start-up runs in the background and needs Koin until tracking is ready.
        runIdlingMainLooper { GlobalContext.get().get<StartupUseCase>().trackingReadyStateFlow.first { it } }
        stopKoin()
    }

    /**
     * A push is shown; tapping it opens the listing through the link screen, which records the
     * push as opened; its Save action saves the listing.
     */
    @Test
    fun pushIsShownOpensItsListingAndSavesIt() {
        runIdlingMainLooper { GlobalContext.get().get<LocalStorageService>().storeLocation(Location(locationSlug = "texas/austin")) }
        // The message carries data keys only; listingId 100101 is the listing that is opened and
        // saved below.
        val message = RemoteMessage.Builder("rent@fcm.googleapis.com")
            .addData("body", "The Lamar has a unit for you")
            .addData("listingId", "100101")
            .addData("itbl", """{"messageId":"m-1","templateId":7,"campaignId":42}""")
            .build()
        // create() runs the service's onCreate; the message is then delivered by a direct call.
        Robolectric.buildService(RentFirebaseMessagingService::class.java).create().get().onMessageReceived(message)

        // single() fails if the push posted no notification or more than one.
        val shown = notifications().single()
        assertEquals("The Lamar has a unit for you", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The tap
        ActivityScenario.launch<Activity>(shadowOf(shown.contentIntent).savedIntent).use {
            // peekNextStartedActivity leaves the started activity queued, so the next line can
            // take it and check its class.
            await { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(PDPActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            // The tap only passes once the server has recorded a pushOpened activity.
            await { synchronized(store) { store.activity.any { it["kind"] == "pushOpened" } } }
        }

        // The Save action
        val save = shadowOf(shown.actions.single().actionIntent).savedIntent
        Robolectric.buildService(SaveListingNotificationService::class.java, save).create().startCommand(0, 1)
        val saved = app.getString(R.string.notifications_saved)
        // After saving, the one notification's text must change to notifications_saved, with no
        // second notification posted.
        await { notifications().single().extras.getCharSequence(Notification.EXTRA_TEXT).toString() == saved }
        // Listing 100101 must be in some user's saved list on the server, which shows the save
        // reached the API.
        assertTrue(synchronized(store) { store.users.values.any { "100101" in it.saved } })
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The compose clock drives the link screen; the looper runs what work hands back to the main thread. */
    private fun await(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
}
