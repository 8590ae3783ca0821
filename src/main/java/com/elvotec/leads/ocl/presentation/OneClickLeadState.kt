/*
 * Pairs one Listing with a list of listing UI states, plus the last action and lead type.
 */
package com.elvotec.leads.ocl.presentation

import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.domain.model.Listing

data class OneClickLeadState(
    val lastAction: LastAction,
    val listing: Listing,
    val listings: List<PropertyUiState.ListingUiState>,
    val leadType: OCLLeadType
)
