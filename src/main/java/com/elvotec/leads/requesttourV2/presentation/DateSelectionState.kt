package com.elvotec.leads.requesttourV2.presentation

import com.elvotec.domain.model.Listing
import com.elvotec.leads.base.presentation.RequestATourDay

/**
 * The tour time picked on the screen: valid once both a day and a time slot are chosen.
 */
sealed class DateSelectionState {
    data object Idle : DateSelectionState()

    data class Valid(
        val listing: Listing,
        val selectedDay: RequestATourDay,
    ) : DateSelectionState()
}
