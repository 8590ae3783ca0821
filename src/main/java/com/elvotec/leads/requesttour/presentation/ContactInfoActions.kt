package com.elvotec.leads.requesttour.presentation

import java.time.LocalDate

/**
 * Input of the contact step. onEditClick goes back to the date step to change the picked days;
 * onFailure returns the request state to idle after a failed submit was shown.
 */
data class ContactInfoActions(
    val onFirstNameChanged: (String) -> Unit,
    val onLastNameChanged: (String) -> Unit,
    val onEmailChanged: (String) -> Unit,
    val onPhoneChanged: (String) -> Unit,
    val onMoveInDateChanged: (LocalDate) -> Unit,
    val onMessageChanged: (String) -> Unit,
    val onEditClick: () -> Unit,
    val onFailure: () -> Unit,
)
