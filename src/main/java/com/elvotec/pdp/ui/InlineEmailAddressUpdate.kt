/*
 * Forwards each email-address string it receives to ContactPropertyViewModel.onUpdateEmailAddress,
 * with no validation or trimming done here.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel

private class InlineEmailAddressUpdate(private val viewModel: ContactPropertyViewModel) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onUpdateEmailAddress(p1)
    }
}
