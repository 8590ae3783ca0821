package com.elvotec.leads.email.ui

/**
 * The steps of the e-mail lead flow as navigation routes: the income qualification step, shown
 * first for income-restricted listings, and the form.
 */
sealed class ContactPropertyScreen(val route: String) {
    data object Form : ContactPropertyScreen("contact_property_form")

    data object IncomeQualify : ContactPropertyScreen("contact_property_income_qualify")
}
