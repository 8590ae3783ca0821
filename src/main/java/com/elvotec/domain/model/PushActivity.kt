package com.elvotec.domain.model

/**
 * A listing interaction reported for push targeting. Unlike [UserActivity], the email may be
 * missing; the zid alone identifies the user.
 */
data class PushActivity(
    val email: String?,
    val activityType: TrackingActivityType,
    val zutronId: String,
    val userFirstName: String?,
    val userLastName: String?,
    val propertyId: String,
    val registered: Boolean,
)
