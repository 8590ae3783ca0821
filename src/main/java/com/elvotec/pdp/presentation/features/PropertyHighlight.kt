package com.elvotec.pdp.presentation.features

import androidx.annotation.DrawableRes

/**
 * One chip of the highlights card: its text and an optional icon.
 */
data class PropertyHighlight(
    val title: String,
    @DrawableRes val icon: Int? = null,
)
