package com.elvotec.bdp.ui

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * The screen on a phone, a foldable and a tablet.
 */
@Preview(name = "Phone", device = Devices.PIXEL_7, showBackground = true)
@Preview(name = "Foldable", device = Devices.PIXEL_FOLD, showBackground = true)
@Preview(name = "Tablet", device = Devices.PIXEL_TABLET, showBackground = true)
annotation class DevicePreviews
