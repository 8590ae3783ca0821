/*
 * Singleton function that returns the type of the given feature, nothing else.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.features.PDPFeature
import com.elvotec.pdp.presentation.features.PDPFeatureType

object TypeOfFeature4 : (PDPFeature) -> PDPFeatureType {
    override fun invoke(feature: PDPFeature): PDPFeatureType = feature.type
}
