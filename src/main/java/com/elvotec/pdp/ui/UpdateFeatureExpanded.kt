/*
 * Forwards a PDPFeatureType and an expanded flag to PDPViewModel.updateFeatureExpanded; because
 * the class is private at top level, only code in this file can create it.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.PDPViewModel
import com.elvotec.pdp.presentation.features.PDPFeatureType

private class UpdateFeatureExpanded(private val viewModel: PDPViewModel) : Function2<PDPFeatureType, Boolean, Unit> {
  override fun invoke(featureType: PDPFeatureType, isExpanded: Boolean) {
    viewModel.updateFeatureExpanded(featureType, isExpanded)
  }
}
