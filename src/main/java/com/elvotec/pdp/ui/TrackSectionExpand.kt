/*
 * Forwards a TrackingClickType and an expanded flag to PDPViewModel.trackSectionExpand in that
 * order, holding no state beyond the view model reference.
 */
package com.elvotec.pdp.ui

import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.presentation.PDPViewModel

private class TrackSectionExpand(private val viewModel: PDPViewModel) : Function2<TrackingClickType, Boolean, Unit> {
  override fun invoke(clickType: TrackingClickType, isExpanded: Boolean) {
    viewModel.trackSectionExpand(clickType, isExpanded)
  }
}
