package com.elvotec.main.account.ui

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a sheet on a phone and on a tablet.
 */
@Preview(device = Devices.NEXUS_5)
@Preview(device = Devices.PIXEL_C)
annotation class PreviewGroup
