package com.elvotec.domain.service

import kotlinx.serialization.Serializable

/**
 * An experiment the user is enrolled in and the variation they were assigned.
 */
@Serializable
data class Experiment(
    val experimentId: String,
    val variationId: String,
)
