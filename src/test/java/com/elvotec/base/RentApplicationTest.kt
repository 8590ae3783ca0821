/*
 * Starts RentApplication under Robolectric with a synchronous test WorkManager, runs the start-up
 * use case, and checks both the work it enqueues and its tracking-ready signal. Koin is stopped
 * after the test so that the next application start can build a fresh graph.
 */
package com.elvotec.base

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.elvotec.base.foundation.implicitsaved.ImplicitSavedSearchWorker
import com.elvotec.base.foundation.notifications.workers.NotificationsThresholdWorker
import com.elvotec.base.foundation.notifications.workers.ReEngageNotificationsWorker
import com.elvotec.base.foundation.notifications.workers.SRPCohortWorker
import com.elvotec.base.foundation.usecase.StartupUseCase
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class RentApplicationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // This has to run before start-up, so that WorkManager.getInstance returns this test
        // instance. The synchronous executor runs WorkManager's internal tasks on the calling
        // thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The app has started (Firebase, Koin, the start-up use case); the launcher's start-up step
     * then schedules the first-run notification work, and every tracking adapter gets ready.
     */
    @Test
    fun startupSchedulesTheNotificationWorkAndTrackingGetsReady() {
        val startup = GlobalContext.get().get<StartupUseCase>()

        // Runs through runIdlingMainLooper, so start-up steps that are dispatched to the main
        // looper keep going while the test waits.
        runIdlingMainLooper { startup.initialize() }

        val workManager = WorkManager.getInstance(context)
        // Counts only work in the ENQUEUED state for each tag. Work that is running, finished or
        // cancelled does not count, so each expected number is the work still waiting.
        fun enqueued(tag: String) =
            workManager.getWorkInfosByTag(tag).get().count { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(3, enqueued(ReEngageNotificationsWorker.TAG))
        assertEquals(2, enqueued(SRPCohortWorker.TAG))
        assertEquals(1, enqueued(ImplicitSavedSearchWorker.TAG))
        assertEquals(1, enqueued(NotificationsThresholdWorker.TAG))
        // first { it } suspends until the flow emits true. A flow that never turns true fails
        // through runIdlingMainLooper's 60-second timeout instead of hanging.
        assertEquals(true, runIdlingMainLooper { startup.trackingReadyStateFlow.first { it } })
    }
}
