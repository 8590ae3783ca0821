package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.ui.tooling.preview.Preview

/**
 * A listing page part on a phone, with its background drawn.
 */
@Preview(name = "Phone", device = "id:pixel_5", showBackground = true)
annotation class PdpPreview
