package com.elvotec.networking.extensions

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.LeadType
import com.elvotec.networking.generated.type.LeadInput
import com.elvotec.networking.generated.type.LeadTypeId
import kotlinx.datetime.LocalDate

/**
 * The lead input requires a move-in date; a form sent without one asks to move in as soon as
 * possible, which is sent as [today]. Blank optional fields are left out rather than sent empty.
 * The device and website are the constant names (PHONE, RENT), as the server keys its lead
 * sources.
 */
internal fun LeadForm.asLeadInput(sessionId: String?, today: LocalDate): LeadInput = LeadInput(
    device = tourDevice.name,
    message = message,
    email = email,
    firstName = Optional.presentIfNotNull(firstName.takeIf { it.isNotBlank() }),
    lastName = Optional.presentIfNotNull(lastName.takeIf { it.isNotBlank() }),
    leadTypeId = leadType.asLeadTypeId(),
    listingId = listingId,
    moveInDate = (moveInDate ?: today).toString(),
    name = Optional.presentIfNotNull("$firstName $lastName".trim().takeIf { it.isNotEmpty() }),
    phone = Optional.presentIfNotNull(phone?.takeIf { it.isNotBlank() }),
    applicationOptIn = Optional.presentIfNotNull(applicationOptIn),
    tourRequest = Optional.presentIfNotNull(tourRequest),
    website = tourSource.name,
    date = Optional.presentIfNotNull(tourDate),
    sessionId = Optional.presentIfNotNull(sessionId),
)

private fun LeadType.asLeadTypeId(): LeadTypeId = when (this) {
    LeadType.ACTIVE_USERS -> LeadTypeId.ACTIVE_USERS
}
