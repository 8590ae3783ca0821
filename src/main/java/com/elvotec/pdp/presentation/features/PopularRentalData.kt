package com.elvotec.pdp.presentation.features

import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName

/**
 * The popular-rental card: how many people viewed the listing, its lead CTAs and, when the listing
 * has tours, the 3D tours link.
 */
data class PopularRentalData(
    val getViewsCount: Int?,
    val onThreeDToursClick: ((TrackingClickType, TrackingScreenName?, TrackingScreenName?) -> Unit)? = null,
    val ctas: Map<CTAType, CTAData> = emptyMap(),
)
