package com.elvotec.main.account.presentation

/**
 * The privacy sheet: whether usage data is shared, and the legal links, null when not configured.
 */
data class PrivacyDataUiState(
    val optIn: Boolean = true,
    val privacyPolicyUrl: String? = null,
    val doNotSellMyInformationUrl: String? = null,
)
