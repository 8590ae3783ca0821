package com.elvotec.domain.model

import kotlinx.serialization.Serializable

/**
 * Bedroom counts a search can filter on. [text] is the short label used when the count is asked
 * as a lead question.
 */
@Serializable
enum class Beds(override val text: String) : LeadQuestion {
    STUDIO("Studio"),
    ONE_BEDROOM("1"),
    TWO_BEDROOM("2"),
    THREE_BEDROOM("3"),
    FOUR_OR_MORE_BEDROOMS("4+"),
}
