/*
 * Builds the GraphQL mutation recording an opened push notification, copying campaign and message
 * ids from PushOpened, with templateId sent as present only when non-null, otherwise left absent.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.PushOpened
import com.elvotec.networking.generated.RecordPushOpenedMutation
import com.elvotec.networking.generated.type.RecordPushNotificationOpenedInput

fun recordPushOpenedRequest(
    input: PushOpened,
): Mutation<RecordPushOpenedMutation.Data> =
    RecordPushOpenedMutation(
        input = RecordPushNotificationOpenedInput(
            campaignId = input.campaignId,
            messageId = input.messageId,
            templateId = Optional.presentIfNotNull(input.templateId),
        )
    )
