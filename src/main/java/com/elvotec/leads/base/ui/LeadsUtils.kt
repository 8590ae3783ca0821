package com.elvotec.leads.base.ui

import com.elvotec.domain.model.TourSource

/**
 * Always returns RENT; no caller context changes the result.
 */
fun getTourSource(): TourSource {
    return TourSource.RENT
}
