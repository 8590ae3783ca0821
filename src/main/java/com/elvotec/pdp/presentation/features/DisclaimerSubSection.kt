package com.elvotec.pdp.presentation.features

/**
 * A titled group of rows inside a section of the cost disclaimer sheet.
 */
data class DisclaimerSubSection(
    val title: String,
    val items: List<DisclaimerItem>,
)
