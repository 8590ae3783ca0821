package com.elvotec.networking.service

import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.ZutronActivityService
import com.elvotec.networking.apollo.ZutronClient
import kotlin.time.Clock

/**
 * Each record is filed under the user of the zid header, with the time of the activity as its
 * value; the server reports it back as the viewed or contacted time of recently viewed listings.
 */
class ZutronActivityServiceImpl(
    private val client: ZutronClient,
    private val clock: Clock = Clock.System,
) : ZutronActivityService {

    override suspend fun sendViewed(listingId: String): Result<RentException, Boolean> =
        client.mutation(
            block = { sendViewedMutation(listingId, activityTime()) },
            onSuccess = ::sendViewedSuccess,
        )

    override suspend fun sendCalled(listingId: String): Result<RentException, Boolean> =
        client.mutation(
            block = { sendCalledMutation(listingId, activityTime()) },
            onSuccess = ::sendCalledSuccess,
        )

    override suspend fun sendEmailed(listingId: String): Result<RentException, Boolean> =
        client.mutation(
            block = { sendEmailedMutation(listingId, activityTime()) },
            onSuccess = ::sendEmailedSuccess,
        )

    // ISO-8601 in UTC, e.g. 2024-05-01T12:30:00.123Z
    private fun activityTime(): String = clock.now().toString()
}
