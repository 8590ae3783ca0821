/*
 * Forwards each phone string it receives to ContactPropertyViewModel.onUpdatePhone, leaving
 * formatting and validation to the view model.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel

private class InlinePhoneUpdate(private val viewModel: ContactPropertyViewModel) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onUpdatePhone(p1)
    }
}
