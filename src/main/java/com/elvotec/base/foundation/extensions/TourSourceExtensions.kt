package com.elvotec.base.foundation.extensions

import com.elvotec.domain.model.TourSource

/**
 * The site the app's leads are sent for; this build is the Rent app (see isAG).
 */
val tourSource: TourSource
    get() = TourSource.RENT
