package com.elvotec.pdp.presentation.features

import com.elvotec.domain.model.IncomeRestrictions

/**
 * Leasing terms, special terms and the income restrictions table of the policies card. The lease
 * lengths are joined into one line, e.g. "6-Month, 12-Month".
 */
class LeasingTermsData(
    leasingTerms: List<String>,
    val specialTerms: String?,
    val incomeRestrictions: List<IncomeRestrictions>,
) {
    val leasingTerms: String? = leasingTerms
        .filter { it.isNotBlank() }
        .takeIf { it.isNotEmpty() }
        ?.joinToString(separator = ", ")

    val showLeasingTerms: Boolean
        get() = leasingTerms != null || !specialTerms.isNullOrBlank() || incomeRestrictions.isNotEmpty()
}
