package com.elvotec.pdp.ui.features

/**
 * A bedroom tab of the total cost of rent section: the bedroom count of its page (negative for
 * all units) and its label.
 */
data class TCRTab(
    val beds: Int,
    val text: String,
)
