package com.elvotec.pdp.presentation.features

/**
 * One row of the cost disclaimer sheet: a title, an optional amount and an optional note under it.
 * The flags pick the suffix the amount gets ("/mo", "est.", "/yr").
 */
data class DisclaimerItem(
    val title: String,
    val value: String? = null,
    val note: String? = null,
    val isMonthly: Boolean = false,
    val isEstMonthly: Boolean = false,
    val isEst: Boolean = false,
    val isYearly: Boolean = false,
)
