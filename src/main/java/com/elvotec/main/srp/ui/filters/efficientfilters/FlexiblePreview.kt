package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews the filters sheet at phone, foldable and tablet widths, where its sections wrap
 * differently.
 */
@Preview(name = "Phone", widthDp = 360, heightDp = 800)
@Preview(name = "Foldable", widthDp = 673, heightDp = 841)
@Preview(name = "Tablet", widthDp = 1280, heightDp = 800)
annotation class FlexiblePreview
