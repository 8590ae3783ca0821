package com.elvotec.leads.requesttour.ui

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.leads.base.ui.LeadsNavBarActions

/**
 * The result screen's app bar holds only a close button: the request is sent, so there is no step
 * to go back to and closing ends the flow.
 */
@Composable
internal fun AppBarActions(navBarNavigation: LeadsNavBarActions) {
    CloseButtonWithX(navBarNavigation.onCancel)
}
