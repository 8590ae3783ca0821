/*
 * Launches NotificationActionActivity with a RentNotificationActionIntent that wraps a view
 * intent. It then checks that the wrapped intent was started and that a click event reached
 * StubServerRule's store. Tracking arrives asynchronously, so the test polls the store's
 * riftEvents under its lock for up to 15 seconds.
 */
package com.elvotec.launcher.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.foundation.utils.NOTIFICATION_ACTION_INTENT
import com.elvotec.domain.model.RentNotificationActionIntent
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class NotificationActionActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** An action button's tap is tracked and the action's own intent is started. */
    @Test
    fun actionTapIsTrackedAndStartsTheWrappedIntent() {
        val action = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/saved-searches"))
        // The extra holds the intent to start, plus the click type and screen name to track.
        val intent = Intent(app, NotificationActionActivity::class.java)
            .putExtra(NOTIFICATION_ACTION_INTENT, RentNotificationActionIntent(action, TrackingClickType.SAVE, TrackingScreenName.NOTIFICATION))

        // The scenario is closed before any check; the started intent is read from the shadow
        // application afterwards.
        ActivityScenario.launch<NotificationActionActivity>(intent).close()

        assertEquals(action.dataString, shadowOf(app).nextStartedActivity?.dataString)
        val store = stubServer.server.store
        val deadline = System.currentTimeMillis() + 15_000
        // Any event whose text contains "click", in any letter case, counts. The loop sleeps 100
        // ms between checks and fails once 15 seconds pass with none.
        while (synchronized(store) { store.riftEvents.none { it.toString().contains("click", ignoreCase = true) } }) {
            assertTrue("click not tracked", System.currentTimeMillis() < deadline)
            Thread.sleep(100)
        }
    }
}
