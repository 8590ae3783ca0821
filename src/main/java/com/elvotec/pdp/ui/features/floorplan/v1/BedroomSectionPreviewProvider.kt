/*
 * Supplies the floor plan counts 1 and 3, one below and one above BedroomSection's default cap of
 * 2.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class BedroomSectionPreviewProvider : PreviewParameterProvider<Int> {
    override val values: Sequence<Int> =
        sequenceOf(1, 3)
}
