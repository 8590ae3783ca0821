package com.elvotec.leads.requesttour.ui

/**
 * The steps of the tour request flow as navigation routes. The tour request v2 flow reuses the
 * questions and income qualification steps.
 */
sealed class RequestTourScreen(val route: String) {
    data object DateTime : RequestTourScreen("request_tour_date_time")

    data object ContactInfo : RequestTourScreen("request_tour_contact_info")

    data object Questions : RequestTourScreen("request_tour_questions")

    data object IncomeQualify : RequestTourScreen("request_tour_income_qualify")
}
