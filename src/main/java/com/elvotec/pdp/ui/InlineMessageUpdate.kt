/*
 * Forwards each message string it receives to ContactPropertyViewModel.onUpdateMessage, leaving
 * the text exactly as given.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel

private class InlineMessageUpdate(private val viewModel: ContactPropertyViewModel) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onUpdateMessage(p1)
    }
}
