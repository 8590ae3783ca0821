package com.elvotec.main.account.ui

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a screen on a tablet in landscape, where the settings stretch widest.
 */
@Preview(device = Devices.PIXEL_C, showBackground = true)
annotation class WideScreenPreview
