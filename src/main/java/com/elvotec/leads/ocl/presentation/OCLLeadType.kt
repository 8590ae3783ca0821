package com.elvotec.leads.ocl.presentation

import kotlinx.serialization.Serializable

/**
 * The kind of lead the one-click step sends to each similar listing: the same e-mail as the
 * original lead, or a tour request.
 */
@Serializable
enum class OCLLeadType {
    EMAIL,
    REQUEST,
}
