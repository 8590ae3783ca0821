/*
 * Exposes PDPViewModel.updateVisibleFeatures as a one-argument function value.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel
import com.elvotec.pdp.presentation.features.PDPFeatureType

internal class UpdateVisibleFeaturesFunction(
	private val viewModel: PDPViewModel
) : (List<PDPFeatureType>) -> Unit {
	override fun invoke(first: List<PDPFeatureType>) {
		// The list is forwarded as received.
		viewModel.updateVisibleFeatures(first)
	}
}
