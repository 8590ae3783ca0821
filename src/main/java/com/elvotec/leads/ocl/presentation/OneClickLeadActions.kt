/*
 * Holds the callbacks for a one-click lead screen, so closing, submitting, skipping, sharing,
 * favoriting and tracking are supplied by the caller rather than built into the UI.
 */
package com.elvotec.leads.ocl.presentation

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import java.time.LocalDate

/**
 * Six members have no default and must be passed in; every other member defaults to a lambda that
 * ignores its arguments and does nothing.
 */
data class OneClickLeadActions(
    val onClose: () -> Unit,
    val onSubmitLead: (Listing) -> Unit,
    val onSkip: (Listing) -> Unit,
    val onError: (Throwable) -> Unit,
    val onOpenPdp: () -> Unit = {},
    val onShare: (Property, TrackingClickType?) -> Unit = { _, _ -> },
    val onUpdatePhone: (String) -> Unit = {},
    val onUpdateMoveInDate: (LocalDate) -> Unit = {},
    val setFavorite: (Listing, Boolean) -> Unit = { _, _ -> },
    val isPhoneRequired: (Listing) -> Boolean,
    val isMoveDateRequired: (Listing) -> Boolean,
    val trackScreenView: (TrackingScreenName) -> Unit = {},
    val trackListingInteraction: (Property) -> Unit = {},
    val trackListingOnScreen: (String) -> Unit = {},
)
