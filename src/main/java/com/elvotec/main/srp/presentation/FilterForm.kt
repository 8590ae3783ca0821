package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Filters

/**
 * The filters being edited with what is wrong with them; only a form without error is counted and
 * can be applied.
 */
data class FilterForm(
    val filters: Filters,
    val budgetError: BudgetError? = null,
) {
    fun hasError(): Boolean = budgetError != null
}
