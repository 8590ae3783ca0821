/*
 * Bridges a no-argument callback to ContactPropertyViewModel.onFormEditState, adding no state or
 * checks of its own.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel

private class InlineFormEditStateAction(private val viewModel: ContactPropertyViewModel) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.onFormEditState()
    }
}
