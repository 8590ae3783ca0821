package com.elvotec.networking.extensions

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.PushActivity
import com.elvotec.domain.model.UserActivity
import com.elvotec.domain.model.UserActivityType
import com.elvotec.networking.generated.type.PushActivityInput
import com.elvotec.networking.generated.type.UserActivityInput
import com.elvotec.networking.generated.type.UserEventType

/**
 * The activity type goes as its raw name (favorited, srp-interaction, view); null names are left
 * out of the input.
 */
internal fun UserActivity.asUserActivityInput(): UserActivityInput = UserActivityInput(
    email = email,
    zutronId = zutronId,
    firstName = Optional.presentIfNotNull(firstName),
    lastName = Optional.presentIfNotNull(lastName),
    listingId = listingId,
    registered = registered,
    type = type.rawValue,
)

/**
 * Push activities are never leads here, so the lead type is left out.
 */
internal fun PushActivity.asPushActivityInput(): PushActivityInput = PushActivityInput(
    email = Optional.presentIfNotNull(email),
    eventType = activityType.asUserEventType(),
    zutronId = zutronId,
    firstName = Optional.presentIfNotNull(userFirstName),
    lastName = Optional.presentIfNotNull(userLastName),
    listingId = propertyId,
    registered = registered,
)

private fun UserActivityType.asUserEventType(): UserEventType = when (this) {
    UserActivityType.FAVORITED -> UserEventType.FAVORITED
    UserActivityType.SRP_INTERACTION -> UserEventType.SRP_INTERACTION
    UserActivityType.VIEW -> UserEventType.VIEW
}
