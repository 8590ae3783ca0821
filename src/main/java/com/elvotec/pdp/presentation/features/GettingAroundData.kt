package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.WalkScore

/**
 * The getting-around section of a listing: its walk, bike and transit scores.
 */
data class GettingAroundData(
    val name: String?,
    val walkScore: WalkScore?,
) {
    /**
     * Shown when at least one score card has both a score and a description to show.
     */
    val showGettingAround: Boolean
        get() = walkScore?.let { score ->
            listOf(score.walk, score.bike, score.transit).any { it?.score != null && it.description != null }
        } ?: false
}
