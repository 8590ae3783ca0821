/*
 * Household-size answers to the occupants lead question; the last covers four or more.
 */
package com.elvotec.domain.model

enum class LeadOccupants(override val text: String) : LeadQuestion {
    ONE("1"),
    TWO("2"),
    THREE("3"),
    FOUR_OR_MORE("4+"),
}
