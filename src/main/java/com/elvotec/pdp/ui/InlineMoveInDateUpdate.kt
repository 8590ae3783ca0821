/*
 * Passes each LocalDate to ContactPropertyViewModel.onUpdateMoveInOnDate; the non-null parameter
 * type means a caller cannot clear the date through it.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import java.time.LocalDate

private class InlineMoveInDateUpdate(private val viewModel: ContactPropertyViewModel) :
    Function1<LocalDate, Unit> {
    override fun invoke(p1: LocalDate) {
        viewModel.onUpdateMoveInOnDate(p1)
    }
}
