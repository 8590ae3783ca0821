package com.elvotec.leads.requesttourV2.ui

import com.elvotec.leads.requesttour.ui.RequestTourScreen

/**
 * The steps of the tour request v2 flow as navigation routes. The questions and income steps are
 * the v1 flow's, so they keep its routes.
 */
sealed class RequestTourV2ScreenState(val route: String) {
    data object RequestTourV2 : RequestTourV2ScreenState("request_tour_v2")

    data object Questions : RequestTourV2ScreenState(RequestTourScreen.Questions.route)

    data object IncomeQualify : RequestTourV2ScreenState(RequestTourScreen.IncomeQualify.route)
}
