/*
 * Turns a listing's floor plans, fees, pet policies and parking into per-bedroom cost cards, and
 * supplies helpers that shape and label their parts. getInstance computes pet sections, parking
 * fees and fee ranges once. Then, for each tab, it prices that tab's plans with getBaseRent and
 * getSecurityDeposit and adds up the one-time bounds with sum. The remaining extensions turn fee
 * strings, amenity values and pet policy ids into display items and localized text.
 */
package com.elvotec.pdp.presentation.features

import android.content.Context
import com.elvotec.R
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toCurrencyRange
import com.elvotec.domain.extensions.toPage
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Fees
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.Parking
import com.elvotec.domain.model.PetPolicy
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Range

/**
 * The total cost of rent section: one pair of cost cards per bedroom tab (key -1 is the "All" tab,
 * so it sorts first), the tab to open first and what the disclaimer sheet explains.
 */
class TotalCostRentData(
    val totalCostRent: Map<Int, TotalCostRentInfo>,
    val selectedBeds: Int,
    val disclaimer: TotalCostRentDisclaimer,
) {
    companion object {
        private const val ALL_BEDS_KEY = -1

        /**
         * Builds the cards of every bedroom count of the listing and of all of them together. The
         * monthly total is the base rent; the one-time total adds application fee, admin fee and
         * security deposit. The first bedroom count the search filters on picks the opening tab.
         */
        fun getInstance(
            floorPlans: Map<Int, List<FloorPlan>>,
            fees: Fees?,
            petPolicies: List<PetPolicy>,
            parking: List<Parking>,
            disclaimer: String?,
            bedrooms: List<Beds>?,
        ): TotalCostRentData {
            // Built once and shared by every tab's monthly and one-time cards and by the
            // disclaimer; policies whose id shouldShowFee does not accept drop out.
            val petSections = petPolicies.mapNotNull { it.shouldShowFee() }
            // Maps each parking type to its fee: parking without a type is skipped, a blank
            // per-space fee becomes null, a repeated type keeps its last entry, and an empty map
            // becomes null.
            val parkingFees = parking
                .filter { !it.type.isNullOrBlank() }
                .associate { it.type.orEmpty() to it.perSpaceFee?.takeIf { fee -> fee.isNotBlank() } }
                .takeIf { it.isNotEmpty() }
            // These fees do not depend on bedroom count, so both are parsed once; a null Fees
            // leaves both null.
            val applicationFee = fees?.applicationFee?.toCurrencyRange()
            val adminFee = fees?.adminFee?.toCurrencyRange()

            // The combined list goes under ALL_BEDS_KEY, then each bedroom count under its own
            // key, so every tab is priced from its own plans only.
            val plansByKey = buildMap {
                put(ALL_BEDS_KEY, floorPlans.values.flatten())
                floorPlans.forEach { (beds, plans) -> put(beds, plans) }
            }
            val totalCostRent = plansByKey.mapValues { (_, plans) ->
                val baseRent = plans.getBaseRent()
                val securityDeposit = plans.getSecurityDeposit()
                // Pet and parking fees are listed on the cards but added to neither total.
                // Example: an application fee of 50..50 and a deposit of 500..1000 give a one-time
                // total of 550..1050.
                TotalCostRentInfo(
                    monthly = TotalCostRentMonthlyCard(
                        total = baseRent ?: Range(),
                        baseRent = baseRent,
                        petPolicies = petSections,
                        parking = parkingFees,
                    ),
                    oneTime = TotalCostRentOneTimeCard(
                        total = listOfNotNull(applicationFee, adminFee, securityDeposit).sum(),
                        applicationFee = applicationFee,
                        securityDeposit = securityDeposit,
                        adminFee = adminFee,
                        petPolicies = petSections,
                    ),
                )
            }
            // Sorted keys are the tab order, and selectedBeds is an index into this list.
            val tabs = totalCostRent.keys.sorted()
            // A toPage result past the last tab, a null filter or an empty filter list falls back
            // to index 0, the All tab.
            val selectedBeds = bedrooms?.firstOrNull()?.toPage(tabs)?.takeIf { it < tabs.size } ?: 0
            return TotalCostRentData(
                totalCostRent = totalCostRent,
                selectedBeds = selectedBeds,
                disclaimer = TotalCostRentDisclaimer(
                    propertyDisclaimer = disclaimer?.takeIf { it.isNotBlank() },
                    petPolicies = petSections,
                    parking = parking.filter { !it.type.isNullOrBlank() },
                ),
            )
        }
    }
}

/**
 * Lowest and highest deposit of the floor plans that state one; null when none does.
 */
private fun List<FloorPlan>.getSecurityDeposit(): Range? {
    // Zero or negative deposits count as not stated, so deposits of 0, 300 and 500 give 300..500.
    val deposits = mapNotNull { it.deposit?.takeIf { deposit -> deposit > 0.0 } }
    return if (deposits.isEmpty()) null else Range(min = deposits.min(), max = deposits.max())
}

/**
 * Adds ranges bound by bound; a missing bound counts as the other bound of the same range, so a
 * $50 fee adds 50 to both ends.
 */
private fun List<Range>.sum(): Range = Range(
    min = sumOf { it.min ?: it.max ?: 0.0 },
    max = sumOf { it.max ?: it.min ?: 0.0 },
)

/**
 * Takes the lowest minimum and highest maximum over plans whose price range has both bounds. A
 * bound that is not positive becomes null, and the result is null when neither is positive.
 * Example: plans 1200..1500 and 0..0 give Range(null, 1500).
 */
internal fun List<FloorPlan>.getBaseRent(): Range? {
    val floorPlansWithRent = filter {
        it.priceRange?.min != null && it.priceRange?.max != null
    }
    val minRent = if (floorPlansWithRent.isNotEmpty()) {
        floorPlansWithRent.minOf { it.priceRange?.min ?: 0.0 }
    } else 0.0
    val maxRent = if (floorPlansWithRent.isNotEmpty()) {
        floorPlansWithRent.maxOf { it.priceRange?.max ?: 0.0 }
    } else 0.0
    return if (minRent > 0.0 || maxRent > 0.0) {
        Range(
            min = if (minRent > 0.0) minRent else null,
            max = if (maxRent > 0.0) maxRent else null
        )
    } else null
}

/**
 * Builds the cost section for a pet policy whose id is one of the eight kinds listed below and
 * returns null for any other id, which is how getInstance filters policies.
 */
internal fun PetPolicy.shouldShowFee(): TotalCostRentPetPolicySection? {
    val allowedPolicies = listOf(
        PetPolicyIds.DOGS_ALLOWED,
        PetPolicyIds.CATS_ALLOWED,
        PetPolicyIds.BIRDS,
        PetPolicyIds.FISH,
        PetPolicyIds.REPTILES,
        PetPolicyIds.PETS_ACCEPTED,
        PetPolicyIds.NO_RESTRICTIONS,
        PetPolicyIds.BREED_RESTRICTION
    )
    return if (id in allowedPolicies) {
        TotalCostRentPetPolicySection(
            id,
            additionalRent?.toCurrency(),
            additionalRent,
            maximumPets,
            deposit?.toDouble(),
            initialFee?.toCurrencyRange(),
            comment,
            weightRestriction
        )
    } else null
}

/**
 * Two different positive bounds keep the range; equal bounds or a single positive bound become one
 * amount in min; entries without a positive bound are dropped. Example: 25..40 stays a range, and
 * both 25..25 and null..30 become single amounts. Null input or no kept item returns null.
 */
fun List<String?>?.getRentAddedItems(): List<TotalCostRentAddedItem>? {
    val rentValueList = mutableListOf<TotalCostRentAddedItem>()
    this?.forEach { item ->
        val rentRange = item?.toCurrencyRange()
        val min = rentRange?.min
        val max = rentRange?.max
        if (min != null && min > 0.0 && max != null && max > 0.0 && min != max) {
            val rentValue = TotalCostRentAddedItem(range = rentRange)
            rentValueList.add(rentValue)
        } else if (min != null && min > 0.0 && max != null && max > 0.0 && min == max) {
            val rentValue = TotalCostRentAddedItem(min = min)
            rentValueList.add(rentValue)
        } else if (min != null && min > 0.0 && (max == null || max == 0.0)) {
            val rentValue = TotalCostRentAddedItem(min = min)
            rentValueList.add(rentValue)
        } else if (max != null && max > 0.0 && (min == null || min == 0.0)) {
            val rentValue = TotalCostRentAddedItem(min = max)
            rentValueList.add(rentValue)
        }
    }
    return if (rentValueList.isNotEmpty()) rentValueList else null
}

/**
 * A null receiver returns false.
 */
fun PetPolicyIds?.isDogsOrCats(): Boolean {
    return (this == PetPolicyIds.DOGS_ALLOWED || this == PetPolicyIds.CATS_ALLOWED)
}

/**
 * Monthly is checked before yearly, so a value flagged as both reads as monthly; a null value
 * shows the contact-for-details text instead.
 */
fun TotalCostRentAmenitySection.toAmenityFee(context: Context): String {
    val amenityFeeText = value?.let {
        when {
            isMonthly -> {
                context.getString(R.string.by_month, it)
            }
            isYearly -> {
                context.getString(R.string.feature_total_cost_rent_by_year, it)
            }
            else -> {
                it
            }
        }
    } ?: context.getString(R.string.feature_total_cost_rent_contact_for_details)
    return amenityFeeText
}

/**
 * Dogs and cats include the max count in their title when max is given, the other six kinds
 * accepted by shouldShowFee get a plain name, and any other id returns null.
 */
fun PetPolicyIds.toSectionTitle(context: Context, max: Int? = null): String? {
    return when (this) {
        PetPolicyIds.DOGS_ALLOWED -> if (max != null) {
            context.getString(
                R.string.feature_total_cost_rent_pets_with_max,
                context.getString(R.string.dogs),
                max.toString()
            )
        } else context.getString(R.string.dogs)
        PetPolicyIds.CATS_ALLOWED -> if (max != null) {
            context.getString(
                R.string.feature_total_cost_rent_pets_with_max,
                context.getString(R.string.cats),
                max.toString()
            )
        } else context.getString(R.string.cats)
        PetPolicyIds.BIRDS -> context.getString(R.string.birds)
        PetPolicyIds.FISH -> context.getString(R.string.fish)
        PetPolicyIds.REPTILES -> context.getString(R.string.reptiles)
        PetPolicyIds.PETS_ACCEPTED -> context.getString(R.string.pets_allowed)
        PetPolicyIds.NO_RESTRICTIONS -> context.getString(R.string.no_restriction)
        PetPolicyIds.BREED_RESTRICTION -> context.getString(R.string.breed_restriction)
        else -> null
    }
}
