/*
 * Stateless singleton function returning the given feature's type field unchanged.
 */
package com.elvotec.pdp.ui

import com.elvotec.pdp.presentation.features.PDPFeature
import com.elvotec.pdp.presentation.features.PDPFeatureType

object TypeOfFeature5 : (PDPFeature) -> PDPFeatureType {
    override fun invoke(feature: PDPFeature): PDPFeatureType = feature.type
}
