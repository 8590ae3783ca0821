package com.elvotec.leads.ocl.ui

import com.elvotec.base.foundation.PropertyUiState

/**
 * Carousel listing model for including additional properties at runtime.
 * */
internal data class CarouselListingItem(
    var index: Int,
    val listing: PropertyUiState.ListingUiState,
    var visibility: Boolean = true,
)
