/*
 * Forwards each first-name string it receives to ContactPropertyViewModel.onUpdateFirstName, with
 * no validation or trimming done here.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel

private class InlineFirstNameUpdate(private val viewModel: ContactPropertyViewModel) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onUpdateFirstName(p1)
    }
}
