package com.elvotec.main.account.presentation

import java.time.LocalDate

/**
 * What the edit-profile sheet can do. onSave sends the form and suspends until it is stored;
 * onSaved closes the sheet afterwards.
 */
data class UpdateProfileActions(
    val onSave: suspend () -> Unit,
    val onSaved: () -> Unit,
    val onUpdateFirstName: (String) -> Unit,
    val onUpdateLastName: (String) -> Unit,
    val onUpdateEmail: (String) -> Unit,
    val onUpdatePhone: (String) -> Unit,
    val onUpdateMoveInDate: (LocalDate) -> Unit,
    val onCancel: () -> Unit,
    val resetErrorState: () -> Unit,
)
