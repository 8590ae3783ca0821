package com.elvotec.main.srp.ui.closematch

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews the close-match section on a small and on a regular phone, where the tabs scroll
 * differently.
 */
@Preview(name = "Small phone", widthDp = 320, heightDp = 640, showBackground = true)
@Preview(name = "Phone", widthDp = 411, heightDp = 891, showBackground = true)
annotation class PreviewSizes
