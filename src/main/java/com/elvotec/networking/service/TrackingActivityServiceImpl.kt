/*
 * Sends user activity, push activity and push opens to the server as GraphQL mutations through the
 * shared client. Each method pairs a request builder with a result function that turns the
 * response data into the Boolean result.
 */
package com.elvotec.networking.service

import com.elvotec.domain.model.PushActivity
import com.elvotec.domain.model.PushOpened
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.UserActivity
import com.elvotec.domain.service.TrackingActivityService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asPushActivityInput
import com.elvotec.networking.extensions.asUserActivityInput
import com.elvotec.networking.generated.SendPushActivityMutation
import com.elvotec.networking.generated.SendUserActivityMutation

/**
 * A false success of the activity mutations fails (their result functions turn it into null);
 * a push open keeps the server's flag as it is.
 */
class TrackingActivityServiceImpl(
    private val client: ZutronClient,
) : TrackingActivityService {

    /**
     * The activity is converted to the mutation input inside the block handed to the client, and
     * sendUserActivityResult reads the outcome.
     */
    override suspend fun sendUserActivity(userActivity: UserActivity): Result<RentException, Boolean> =
        client.mutation(
            block = { SendUserActivityMutation(userActivityInput = userActivity.asUserActivityInput()) },
            onSuccess = ::sendUserActivityResult,
        )

    /**
     * Follows the same path as sendUserActivity, but the converted activity is passed as the
     * mutation's "input" argument.
     */
    override suspend fun sendPushActivity(pushActivity: PushActivity): Result<RentException, Boolean> =
        client.mutation(
            block = { SendPushActivityMutation(input = pushActivity.asPushActivityInput()) },
            onSuccess = ::sendPushActivityResult,
        )

    /**
     * Unlike the other two, the request is built by recordPushOpenedRequest rather than by a
     * mutation constructor here.
     */
    override suspend fun recordPushOpened(pushOpened: PushOpened): Result<RentException, Boolean> =
        client.mutation(
            block = { recordPushOpenedRequest(pushOpened) },
            onSuccess = ::recordPushOpenedResult,
        )
}
