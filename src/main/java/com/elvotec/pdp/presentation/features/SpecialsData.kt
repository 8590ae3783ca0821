package com.elvotec.pdp.presentation.features

import android.os.Parcelable
import com.elvotec.domain.model.Coupon
import com.elvotec.domain.model.DealType
import com.elvotec.domain.model.ListingDeal
import kotlinx.parcelize.Parcelize

/**
 * The listing's special offer as the hot-deals card and the floor plan sheet show it: a badge
 * title, the offer text and the coupons that go with it. Parcelable because the floor plan sheet
 * state carries it.
 */
@Parcelize
data class SpecialsData(
    val title: String? = null,
    val specialsMessage: String? = null,
    val coupons: List<Coupon> = emptyList(),
) : Parcelable {

    /**
     * Built from the listing's deals: the first deal type names the offer (the card falls back to
     * a generic label when it has no text) and the deal descriptions, each once, make the message.
     */
    constructor(deals: List<ListingDeal>, dealTypes: List<DealType>?) : this(
        title = dealTypes?.firstOrNull()?.text?.takeIf { it.isNotBlank() },
        specialsMessage = deals
            .mapNotNull { it.description?.trim()?.takeIf { text -> text.isNotEmpty() } }
            .distinct()
            .takeIf { it.isNotEmpty() }
            ?.joinToString(separator = "\n\n"),
    )

    /**
     * The card needs an offer text; a title alone has nothing to show under it.
     */
    val showSpecialsSection: Boolean
        get() = !specialsMessage.isNullOrBlank()
}
