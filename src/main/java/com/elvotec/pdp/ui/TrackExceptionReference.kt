/*
 * Passes each given throwable to the contact view model's tracking use case for reporting.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel

internal class TrackExceptionReference(
    private val viewModel: ContactPropertyViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.trackingUseCase.trackException(throwable)
    }
}
