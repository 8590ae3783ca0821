package com.elvotec.domain.model

/**
 * The activity-tracking name for [UserActivityType], so user and push activities share the same
 * kinds and raw values.
 */
typealias TrackingActivityType = UserActivityType
