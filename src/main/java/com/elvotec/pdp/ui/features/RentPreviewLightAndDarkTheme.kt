package com.elvotec.pdp.ui.features

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * A listing page section in the light and the dark system theme.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
annotation class RentPreviewLightAndDarkTheme
