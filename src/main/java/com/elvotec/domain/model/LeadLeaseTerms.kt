/*
 * Lease-length answers to the terms lead question, each labelled by its button text.
 */
package com.elvotec.domain.model

enum class LeadLeaseTerms(override val text: String) : LeadQuestion {
    SHORT_TERM("Short term"),
    ONE_YEAR("1 year"),
    MORE_THAN_ONE_YEAR("1+ years"),
}
