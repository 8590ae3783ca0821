package com.elvotec.domain.model

/**
 * A score from 0 to 100.
 */
data class BaseScore(
    val score: Int,
)
