package com.elvotec.pdp.presentation.features

import kotlinx.serialization.Serializable

/**
 * Navigation route of the calculator's terms page: the fee's name and its terms text.
 */
@Serializable
data class FeeTerms(
    val name: String,
    val terms: String,
)
