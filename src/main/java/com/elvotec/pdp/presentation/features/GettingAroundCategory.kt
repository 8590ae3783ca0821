package com.elvotec.pdp.presentation.features

import androidx.annotation.StringRes

/**
 * One kind of nearby place with its walkability score, e.g. groceries at 95.
 */
data class GettingAroundCategory(
    val score: Int,
    @StringRes val labelRes: Int,
)
