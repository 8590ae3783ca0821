package com.elvotec.pdp.presentation.features

import android.content.Context
import com.elvotec.R
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.AmenityWithGroup
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.PetPolicy
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.WalkScore

/**
 * The highlights card: what of the listing matches the user's search (amenities and pets they
 * filtered on) and what else makes it stand out (the API's unique highlights, the amenities the
 * listing features and a very walkable location).
 */
class HighlightsEnhancedData(
    private val amenitiesWithGroups: List<AmenityWithGroup>,
    private val filters: Filters?,
    private val petPolicies: List<PetPolicy>,
    private val uniqueHighlights: List<String>,
    private val walkScore: WalkScore?,
) {

    /**
     * The card is listed when it has at least one chip to show.
     */
    val hasValidData: Boolean
        get() = matchingAmenities().isNotEmpty() ||
            matchingPets().isNotEmpty() ||
            uniqueHighlights.any { it.isNotBlank() } ||
            amenitiesWithGroups.any { it.isHighlighted && !it.amenity.isNullOrBlank() } ||
            walkScoreHighlight() != null

    /**
     * Chips for the filtered pets the listing accepts, then the listing's amenities that match the
     * filtered amenities, each under the listing's own name for it.
     */
    fun getSelectedAmenitiesHighlights(context: Context): List<PropertyHighlight> = buildList {
        matchingPets().forEach { petId ->
            when (petId) {
                PetPolicyIds.DOGS_ALLOWED -> add(PropertyHighlight(context.getString(R.string.dogs_allowed), R.drawable.ic_dog))
                PetPolicyIds.CATS_ALLOWED -> add(PropertyHighlight(context.getString(R.string.cats_allowed), R.drawable.ic_cat))
                else -> add(PropertyHighlight(context.getString(R.string.pet_friendly), R.drawable.ic_pet_friendly))
            }
        }
        matchingAmenities().forEach { add(PropertyHighlight(it)) }
    }.distinctBy { it.title.lowercase() }

    /**
     * The API's unique highlights, the amenities the listing features and a walk score verdict of
     * 90 or more, leaving out any title already shown among the matches.
     */
    fun getUniqueHighlights(context: Context, excludedTitles: List<String>): List<PropertyHighlight> {
        val excluded = excludedTitles.map { it.lowercase() }.toSet()
        return buildList {
            uniqueHighlights.filter { it.isNotBlank() }.forEach { add(PropertyHighlight(it)) }
            amenitiesWithGroups
                .filter { it.isHighlighted }
                .mapNotNull { it.amenity?.takeIf { name -> name.isNotBlank() } }
                .forEach { add(PropertyHighlight(it)) }
            walkScoreHighlight()?.let { add(PropertyHighlight(it, R.drawable.ic_walkable)) }
        }
            .filter { it.title.lowercase() !in excluded }
            .distinctBy { it.title.lowercase() }
    }

    /**
     * The listing's amenity names that match an amenity of the search filters, compared by the
     * words the API uses for that amenity.
     */
    private fun matchingAmenities(): List<String> {
        val keywords = filters?.amenities.orEmpty().flatMap { AMENITY_KEYWORDS[it].orEmpty() }
        if (keywords.isEmpty()) return emptyList()
        return amenitiesWithGroups
            .mapNotNull { it.amenity?.takeIf { name -> name.isNotBlank() } }
            .filter { name -> keywords.any { keyword -> name.contains(keyword, ignoreCase = true) } }
            .distinct()
    }

    /**
     * The pet policies of the listing that satisfy the pets filter; none when pets were not
     * filtered on or the filter asks for no pets.
     */
    private fun matchingPets(): List<PetPolicyIds> {
        val wanted = when (filters?.pets) {
            Pets.DOGS_OK -> setOf(PetPolicyIds.DOGS_ALLOWED)
            Pets.CATS_OK -> setOf(PetPolicyIds.CATS_ALLOWED)
            Pets.CATS_AND_DOGS_OK -> setOf(PetPolicyIds.DOGS_ALLOWED, PetPolicyIds.CATS_ALLOWED)
            Pets.NO_PETS, null -> emptySet()
        }
        return petPolicies.mapNotNull { it.id }.filter { it in wanted }.distinct()
    }

    private fun walkScoreHighlight(): String? =
        walkScore?.walk?.takeIf { (it.score ?: 0) >= WALKABLE_SCORE }?.description?.takeIf { it.isNotBlank() }

    private companion object {
        /**
         * Walk scores from 90 up are a "Walker's Paradise", worth a chip of their own.
         */
        private const val WALKABLE_SCORE = 90

        /**
         * Words the API's amenity names contain for each amenity of the search filters.
         */
        private val AMENITY_KEYWORDS: Map<Amenities, List<String>> = mapOf(
            Amenities.AIR_CONDITIONING to listOf("air conditioning"),
            Amenities.BALCONY_DECK_PATIO to listOf("balcony", "deck", "patio"),
            Amenities.CABLE_READY to listOf("cable ready"),
            Amenities.CONTROLLED_ACCESS to listOf("controlled access", "gated"),
            Amenities.DISABILITY_ACCESS to listOf("disability access", "wheelchair"),
            Amenities.DISHWASHER to listOf("dishwasher"),
            Amenities.ELEVATOR to listOf("elevator"),
            Amenities.EV_CHARGING to listOf("ev charging", "electric vehicle"),
            Amenities.EXTRA_STORAGE to listOf("storage"),
            Amenities.FITNESS_CENTER to listOf("fitness", "gym"),
            Amenities.FURNISHED_AVAILABLE to listOf("furnished"),
            Amenities.GARAGE to listOf("garage"),
            Amenities.HARDWOOD_FLOORS to listOf("hardwood"),
            Amenities.HIGH_SPEED_INTERNET_ACCESS to listOf("high speed internet", "high-speed internet"),
            Amenities.LAUNDRY_FACILITY to listOf("laundry"),
            Amenities.LOFT_LAYOUT to listOf("loft"),
            Amenities.OVERSIZED_CLOSETS to listOf("oversized closet"),
            Amenities.POOL to listOf("pool"),
            Amenities.SHORT_TERM_AVAILABLE to listOf("short term"),
            Amenities.UTILITIES_INCLUDED to listOf("utilities included", "utilities paid"),
            Amenities.VIEW to listOf("view"),
            Amenities.WALK_IN_CLOSETS to listOf("walk-in closet", "walk in closet"),
            Amenities.WASHER_DRYER_CONNECTIONS to listOf("washer/dryer connection", "washer dryer connection", "w/d hookup"),
            Amenities.WASHER_DRYER_IN_UNIT to listOf("washer/dryer - in unit", "washer/dryer in unit", "in unit washer"),
            Amenities.WATERFRONT to listOf("waterfront"),
        )
    }
}
