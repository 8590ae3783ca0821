package com.elvotec.leads.requesttour.presentation

import com.elvotec.domain.model.Listing
import com.elvotec.leads.base.presentation.RequestATourDay

/**
 * The days picked on the date step. Up to three days can be requested, so a fourth puts the
 * selection out of range until one is cleared.
 */
sealed class DateSelectionState {
    data object Idle : DateSelectionState()

    data object OutOfRange : DateSelectionState()

    data class Valid(
        val listing: Listing,
        val selectedDays: List<RequestATourDay>,
    ) : DateSelectionState()
}
