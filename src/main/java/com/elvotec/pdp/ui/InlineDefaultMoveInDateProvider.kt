/*
 * Supplies a LocalDate on demand by asking ContactPropertyViewModel for its default move-in date
 * on every invocation, caching nothing between calls.
 */
package com.elvotec.pdp.ui

import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import java.time.LocalDate

private class InlineDefaultMoveInDateProvider(private val viewModel: ContactPropertyViewModel) :
    Function0<LocalDate> {
    override fun invoke(): LocalDate {
        return viewModel.getDefaultMoveInDate()
    }
}
