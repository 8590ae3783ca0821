/*
 * Groups the callbacks a contact form needs into one value: field edits, a default move-in date
 * supplier, sending, calling, and the success and failure outcomes.
 */
package com.elvotec.leads.email.presentation

import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import java.time.LocalDate

/**
 * Email, phone, message, move-in date and the default-date supplier have no defaults and must be
 * passed; every other callback defaults to a no-op, and sendContactMessage suspends, so it runs
 * inside a coroutine.
 */
data class ContactPropertyActions(
    val onUpdateEmail: (String) -> Unit,
    val onUpdatePhone: (String) -> Unit,
    val onUpdateMessage: (String) -> Unit,
    val onUpdateFirstName: (String) -> Unit = { },
    val onUpdateLastName: (String) -> Unit = { },
    val onUpdateMoveInDate: (LocalDate) -> Unit,
    val onFormEdit: () -> Unit = { },
    val getDefaultMoveInDate: () -> LocalDate,
    val sendContactMessage: suspend (TrackingClickType, TrackingBreadcrumb) -> Unit = { _, _ -> },
    val onCallClick: (TrackingClickType, TrackingBreadcrumb) -> Unit = { _, _ -> },
    val onSuccess: (LeadForm, List<Listing>) -> Unit = { _, _ -> },
    val onLeadFailure: (Throwable) -> Unit = { },
    val onDisclaimerError: (Throwable) -> Unit = { }
)
