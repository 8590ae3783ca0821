/*
 * Reports a screen view by passing the given TrackingScreenName to PDPViewModel.trackScreenView
 * each time the callback runs.
 */
package com.elvotec.pdp.ui

import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.pdp.presentation.PDPViewModel

private class TrackScreenView(private val viewModel: PDPViewModel) : Function1<TrackingScreenName, Unit> {
  override fun invoke(screenName: TrackingScreenName) {
    viewModel.trackScreenView(screenName)
  }
}
