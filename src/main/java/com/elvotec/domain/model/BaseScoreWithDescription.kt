package com.elvotec.domain.model

/**
 * A score from 0 to 100 with its verdict, for example 62 and "Good Transit".
 */
data class BaseScoreWithDescription(
    val score: Int?,
    val description: String?,
)
