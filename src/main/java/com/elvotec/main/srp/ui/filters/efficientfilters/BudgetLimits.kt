package com.elvotec.main.srp.ui.filters.efficientfilters

/**
 * The widest budget the inputs can hold: no minimum, and the largest five-digit amount.
 */
internal const val MIN_LIMIT_BUDGET = 0
internal const val MAX_LIMIT_BUDGET = 99_999
