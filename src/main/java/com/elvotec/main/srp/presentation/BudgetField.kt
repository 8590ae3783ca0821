package com.elvotec.main.srp.presentation

/**
 * The two budget inputs of the filters, so an error can name the one to mark.
 */
enum class BudgetField {
    MIN,
    MAX,
}
