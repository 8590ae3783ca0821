package com.elvotec.main.srp.presentation

import androidx.annotation.StringRes

/**
 * A budget the search can't use: [field] is marked and [messageRes] shown under both inputs.
 */
data class BudgetError(
    val field: BudgetField,
    @StringRes val messageRes: Int,
)
