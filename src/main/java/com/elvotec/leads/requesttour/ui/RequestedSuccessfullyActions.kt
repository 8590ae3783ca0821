package com.elvotec.leads.requesttour.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.presentation.RequestTourState

/**
 * Heads the similar listings after a sent tour request: the confirmation, then what happens next
 * with the requested days and the office hours on them. Leaving the list works like closing the
 * screen.
 */
@Composable
internal fun RequestedSuccessfullyActions(
    navBarNavigation: LeadsNavBarActions,
    state: RequestTourState.RequestedSuccessfully,
) {
    BackHandler(onBack = navBarNavigation.onCancel)
    Column {
        SuccessHeader()
        NextSteps(state.listing, state.requestDates)
    }
}
