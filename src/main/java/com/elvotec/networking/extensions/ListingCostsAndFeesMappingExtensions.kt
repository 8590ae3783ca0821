package com.elvotec.networking.extensions

import com.elvotec.domain.model.Cost
import com.elvotec.domain.model.FeeAmount
import com.elvotec.domain.model.ListingCostsAndFees
import com.elvotec.domain.model.Parking
import com.elvotec.networking.generated.fragment.PartnerProvidedFeesResponseFragment

/**
 * The listing-wide totals of the partner feed: the estimated monthly cost and the one-time cost
 * of moving in. Null when the feed has no listing-wide costs (only per-unit ones), which the
 * caller reports as no fees returned. The Cost names stay null so the screen uses its own labels.
 * The feed's optional parking is what the calculator offers to add.
 */
fun PartnerProvidedFeesResponseFragment.asListingCostsAndFees(): ListingCostsAndFees? =
    costsAndFees?.partnerProvidedCostsAndFeesFragment?.let { costsAndFees ->
        ListingCostsAndFees(
            monthlyCost = costsAndFees.costs?.totalMonthly?.let {
                Cost(name = null, amount = FeeAmount(text = it.text, min = it.min, max = it.max))
            },
            oneTimeCost = costsAndFees.fees?.totalOneTime?.let {
                Cost(name = null, amount = FeeAmount(text = it.text, min = it.min, max = it.max))
            },
            parking = costsAndFees.costs?.categories.orEmpty().filter { it.name == "Parking" }
                .flatMap { it.items }.map { it.partnerFeeFragment }.filter { it.required == false }
                .map { Parking(type = it.name, perSpaceFee = it.amount?.text) },
        )
    }
