package com.elvotec.base.foundation.composable.features

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Phone and tablet widths in one go; the theme comes from the preview's DarkModeProvider
 * parameter.
 */
@Preview(name = "Phone", device = Devices.PIXEL_7, showBackground = true)
@Preview(name = "Tablet", device = Devices.PIXEL_TABLET, showBackground = true)
annotation class PreviewCombined
