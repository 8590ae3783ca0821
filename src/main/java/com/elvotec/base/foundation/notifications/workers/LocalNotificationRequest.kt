package com.elvotec.base.foundation.notifications.workers

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.elvotec.domain.model.RentNotification
import java.time.Duration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

private const val KEY_TITLE = "title"
private const val KEY_MESSAGE = "message"
private const val KEY_CAMPAIGN_NAME = "campaign_name"
private const val KEY_CAMPAIGN_ID = "campaign_id"

/**
 * A one-time request for [W] that shows a local notification with these texts. It runs at the
 * first [intervalPeriod] o'clock (local time, 0-23) that lies at least [delay] hours from [now]:
 * the delay says on which day the reminder is due, the hour when in that day it reaches the user.
 */
internal inline fun <reified W : ListenableWorker> localNotificationRequest(
    tag: String,
    delay: Long,
    intervalPeriod: Int,
    title: String,
    message: String,
    campaignName: String,
    campaignId: String,
    now: ZonedDateTime = ZonedDateTime.now(),
): OneTimeWorkRequest = OneTimeWorkRequestBuilder<W>()
    .setInitialDelay(untilHourAfter(now, delay, intervalPeriod))
    .setInputData(
        workDataOf(
            KEY_TITLE to title,
            KEY_MESSAGE to message,
            KEY_CAMPAIGN_NAME to campaignName,
            KEY_CAMPAIGN_ID to campaignId,
        )
    )
    .addTag(tag)
    .build()

internal fun untilHourAfter(now: ZonedDateTime, delayHours: Long, hourOfDay: Int): Duration {
    val earliest = now.plusHours(delayHours)
    val atHour = earliest.truncatedTo(ChronoUnit.DAYS).withHour(hourOfDay)
    return Duration.between(now, if (atHour.isBefore(earliest)) atHour.plusDays(1) else atHour)
}

/**
 * The title and the notification a [localNotificationRequest] carries, or null for input that did
 * not come from one.
 */
internal fun Data.localNotification(): Pair<String, RentNotification>? {
    val title = getString(KEY_TITLE) ?: return null
    val message = getString(KEY_MESSAGE) ?: return null
    return title to RentNotification(
        message = message,
        campaignId = getString(KEY_CAMPAIGN_ID),
        campaignName = getString(KEY_CAMPAIGN_NAME),
    )
}
