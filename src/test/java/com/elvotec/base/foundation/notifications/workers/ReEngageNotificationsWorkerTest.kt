/*
 * Drives ReEngageNotificationsWorker through WorkManager's test builder under Robolectric, feeding
 * it the input data that reEngageRequest builds, and reads the posted notifications from the
 * shadow NotificationManager. The order of steps matters: the period is filled first, then
 * NotificationsThresholdWorker runs once, and only then is another reminder sent. stopKoin clears
 * the global Koin context between tests.
 */
package com.elvotec.base.foundation.notifications.workers

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.TestListenableWorkerBuilder
import com.elvotec.base.RentApplication
import com.elvotec.base.runIdlingMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class ReEngageNotificationsWorkerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Reminders show until the period's maximum (max_notifications, 3 by default) is reached; the
     * threshold work then opens a new period and they show again.
     */
    @Test
    fun remindersStopAtThePeriodMaximumUntilTheThresholdWorkResetsIt() {
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // Four requests against a maximum of three, so the fourth is dropped and only texts 0 to 2
        // appear.
        repeat(4) { remind("Reminder $it") }
        assertEquals(listOf("Reminder 0", "Reminder 1", "Reminder 2"), notifications.allNotifications.texts())

        // The threshold worker runs once with no input data; after it, the count starts again, so
        // the next reminder shows.
        runIdlingMainLooper { TestListenableWorkerBuilder<NotificationsThresholdWorker>(context).build().doWork() }
        remind("Reminder 4")
        // Three from the first period plus one after the reset makes four, and Reminder 3 never
        // appears.
        assertEquals(4, notifications.allNotifications.size)
    }

    private fun remind(message: String) {
        // Only the message differs between calls, so each notification can be told apart by its
        // text.
        val request = ReEngageNotificationsWorker.reEngageRequest(
            delay = 72L,
            intervalPeriod = 11,
            title = "Still looking for a place?",
            message = message,
            campaignName = "Re-engagement day 3",
            campaignId = "re_engagement_day_3",
        )
        // The worker gets the request's own input data, so the test checks what reEngageRequest
        // packs and what the worker reads from it together.
        val worker = TestListenableWorkerBuilder<ReEngageNotificationsWorker>(context)
            .setInputData(request.workSpec.input)
            .build()
        runIdlingMainLooper { worker.doWork() }
    }

    /**
     * Reads each notification's main text; sorting makes the comparison independent of the order
     * the shadow returns them in.
     */
    private fun List<android.app.Notification>.texts() =
        map { it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString() }.sorted()
}
