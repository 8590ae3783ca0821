/*
 * Adapts PDPViewModel.trackButtonClick to a three-argument callback taking a screen name plus an
 * optional click type and subtype.
 */
package com.elvotec.pdp.ui

import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.pdp.presentation.PDPViewModel

private class TrackButtonClick(private val viewModel: PDPViewModel) :
    Function3<TrackingScreenName, TrackingClickType?, TrackingClickSubType?, Unit> {
    override fun invoke(
        p1: TrackingScreenName,
        p2: TrackingClickType?,
        p3: TrackingClickSubType?
    ) {
        // Null type or subtype values go through as they are; only the screen name is required by
        // the signature.
        viewModel.trackButtonClick(p1, p2, p3)
    }
}
