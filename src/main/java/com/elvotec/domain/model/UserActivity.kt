package com.elvotec.domain.model

/**
 * A listing interaction reported to the user-activity service. Email and zid are required, as
 * the service files the activity under that user.
 */
data class UserActivity(
    val email: String,
    val type: UserActivityType,
    val zutronId: String,
    val firstName: String?,
    val lastName: String?,
    val listingId: String,
    val registered: Boolean,
)
