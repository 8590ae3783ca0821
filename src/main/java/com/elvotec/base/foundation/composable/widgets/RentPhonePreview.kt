package com.elvotec.base.foundation.composable.widgets

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview on a phone-sized device with the system background.
 */
@Preview(showBackground = true, device = Devices.PIXEL_7)
annotation class RentPhonePreview
