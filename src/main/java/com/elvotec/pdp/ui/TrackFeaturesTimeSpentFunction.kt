/*
 * Exposes PDPViewModel.trackFeaturesTimeSpent as a no-argument function value.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel

internal class TrackFeaturesTimeSpentFunction(
	private val viewModel: PDPViewModel
) : () -> Unit {
	override fun invoke() {
		viewModel.trackFeaturesTimeSpent()
	}
}
