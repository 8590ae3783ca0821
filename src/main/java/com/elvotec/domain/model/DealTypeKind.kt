/*
 * Kinds of deal a listing can offer, with an UNKNOWN kind among them.
 */
package com.elvotec.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class DealTypeKind {
    LOWER_FEES,
    FREE_TIME,
    CASH_OFF,
    UNKNOWN,
}
