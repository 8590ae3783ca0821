package com.elvotec.domain.model

/**
 * The lead program a submitted lead counts for.
 */
enum class LeadType {
    ACTIVE_USERS,
}
