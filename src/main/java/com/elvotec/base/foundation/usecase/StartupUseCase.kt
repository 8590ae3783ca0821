/*
 * Coordinates app startup in two phases. invoke() brings up the Datadog service and the tracking
 * adapters. The suspending initialize() then runs the user-usage service, starts the push SDK,
 * registers an AppsFlyer push deep-link path, starts the Datadog app-startup component and
 * schedules background notification work through RentWorkManager. The re-engagement jobs are
 * cancelled and rescheduled on every initialize() call. The threshold, implicit saved search and
 * SRP cohort jobs are scheduled only when the usage service reports a first run of their
 * functionality.
 */
package com.elvotec.base.foundation.usecase

import com.appsflyer.AppsFlyerLib
import com.elvotec.R
import com.elvotec.base.foundation.implicitsaved.ImplicitSavedSearchType
import com.elvotec.base.foundation.implicitsaved.ImplicitSavedSearchWorker
import com.elvotec.base.foundation.managers.RentWorkManager
import com.elvotec.base.foundation.notifications.workers.NotificationsThresholdWorker
import com.elvotec.base.foundation.notifications.workers.ReEngageNotificationsWorker
import com.elvotec.base.foundation.notifications.workers.SRPCohortWorker
import com.elvotec.datadog.DatadogAppStartup
import com.elvotec.datadog.DatadogService
import com.elvotec.domain.model.Functionality
import com.elvotec.domain.service.PushNotificationsService
import com.elvotec.domain.service.TrackingService
import com.elvotec.domain.service.UserUsageService
import kotlinx.coroutines.flow.SharedFlow

class StartupUseCase(
    private val userUsage: UserUsageService,
    private val pushNotificationsService: PushNotificationsService,
    private val trackingService: TrackingService,
    private val workManager: RentWorkManager,
    private val datadog: DatadogAppStartup,
    private val datadogService: DatadogService
) {

    /**
     * Synchronous first phase: it only initializes Datadog and the tracking adapters and schedules
     * no work.
     */
    operator fun invoke() {
        datadogService.initialize()
        trackingService.initializeAdapters()
    }

    /**
     * Exposes the tracking service's flow unchanged, so collectors see the same shared stream that
     * the tracking service itself emits.
     */
    val trackingReadyStateFlow: SharedFlow<Boolean> = trackingService.trackingReadyStateFlow

    /**
     * Runs the steps strictly in the order written; each worker helper is awaited before the next
     * starts, so the first-run checks happen one after another.
     */
    suspend fun initialize() {
        // Invokes the usage service as a function before any of the isFirstRunFunctionality checks
        // below.
        userUsage()
        pushNotificationsService.initSDK()
        // Registers the literal path string with the AppsFlyer SDK singleton rather than an
        // injected dependency.
        AppsFlyerLib.getInstance().addPushNotificationDeepLinkPath("af_push_link")
        datadog.initialize()
        notificationsThresholdWorker()
        reEngageWorker()
        implicitSavedSearchWorker()
        srpCohortWorker()
    }

    /**
     * Not gated by a first-run check, so this runs on every initialize() call.
     */
    private fun reEngageWorker() {
        workManager.apply {
            // Cancelling by tag first keeps repeated startups from stacking duplicate copies of
            // the three re-engagement requests.
            cancelRequestsByTag("re_engage_tag")
            // The three requests use delays of 72, 120 and 168 alongside the day 3, 5 and 7 string
            // resources. Their interval periods are 11, 19 and 14. Texts are resolved through the
            // work manager's getString inside apply.
            schedule(
                request = ReEngageNotificationsWorker.reEngageRequest(
                    delay = 72L,
                    intervalPeriod = 11, // 3rd day
                    title = getString(R.string.re_engage_day_3_notification_title),
                    message = getString(R.string.re_engage_day_3_notification_message),
                    campaignName = getString(R.string.notifications_re_engagement_day_3_campaign_name),
                    campaignId = getString(R.string.notifications_re_engagement_day_3_campaign_id)
                )
            )
            schedule(
                request = ReEngageNotificationsWorker.reEngageRequest(
                    delay = 120L,
                    intervalPeriod = 19, // 5th day
                    title = getString(R.string.re_engage_day_5_notification_title),
                    message = getString(R.string.re_engage_day_5_notification_message),
                    campaignName = getString(R.string.notifications_re_engagement_day_5_campaign_name),
                    campaignId = getString(R.string.notifications_re_engagement_day_5_campaign_id)
                )
            )
            schedule(
                request = ReEngageNotificationsWorker.reEngageRequest(
                    delay = 168L,
                    intervalPeriod = 14, // 7th day
                    title = getString(R.string.re_engage_day_7_notification_title),
                    message = getString(R.string.re_engage_day_7_notification_message),
                    campaignName = getString(R.string.notifications_re_engagement_day_7_campaign_name),
                    campaignId = getString(R.string.notifications_re_engagement_day_7_campaign_id)
                )
            )
        }
    }

    /**
     * Enqueues a single DayOne request, and only when the usage service reports the first run of
     * IMPLICIT_SAVED_SEARCH.
     */
    private suspend fun implicitSavedSearchWorker() {
        if (userUsage.isFirstRunFunctionality(Functionality.IMPLICIT_SAVED_SEARCH)) {
            workManager.schedule(
                ImplicitSavedSearchWorker.implicitSavedRequest(ImplicitSavedSearchType.DayOne)
            )
        }
    }

    private suspend fun notificationsThresholdWorker() {
        if (userUsage.isFirstRunFunctionality(Functionality.LOCAL_NOTIFICATIONS_COUNTER_RESET)) {
            workManager.apply {
                // Clears any unique work under this name before scheduling a fresh
                // threshold-clearing request.
                cancelUniqueWork("NOTIFICATIONS_CLEAR_WORK_REQUEST_NAME")
                schedule(request = NotificationsThresholdWorker.clearLocalNotificationThresholdRequest())
            }
        }
    }

    /**
     * On the first run of SRP_COHORT, it schedules two cohort notifications with delays of 24 and
     * 48, both using an interval period of 10. Unlike the re-engagement path, nothing is cancelled
     * beforehand.
     */
    private suspend fun srpCohortWorker() {
        if (userUsage.isFirstRunFunctionality(Functionality.SRP_COHORT)) {
            workManager.apply {
                schedule(
                    request = SRPCohortWorker.srpCohortRequest(
                        delay = 24L,
                        intervalPeriod =  10,
                        title = getString(R.string.srp_24_notification_title),
                        message = getString(R.string.srp_24_notification_message),
                        campaignName = getString(R.string.srp_24_notification_campaign_name),
                        campaignId = getString(R.string.srp_24_notification_campaign_id)
                    )
                )
                schedule(
                    request = SRPCohortWorker.srpCohortRequest(
                        delay = 48L,
                        intervalPeriod =  10,
                        title = getString(R.string.srp_48_notification_title),
                        message = getString(R.string.srp_48_notification_message),
                        campaignName = getString(R.string.srp_48_notification_campaign_name),
                        campaignId = getString(R.string.srp_48_notification_campaign_id)
                    )
                )
            }
        }
    }

}
