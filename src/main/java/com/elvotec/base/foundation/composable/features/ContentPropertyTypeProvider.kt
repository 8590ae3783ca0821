package com.elvotec.base.foundation.composable.features

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.elvotec.domain.model.PropertyTotalPriceType

/**
 * One preview per total price type, NONE included, to show it draws nothing.
 */
class ContentPropertyTypeProvider : PreviewParameterProvider<PropertyTotalPriceType> {
    override val values: Sequence<PropertyTotalPriceType> = PropertyTotalPriceType.entries.asSequence()
}
