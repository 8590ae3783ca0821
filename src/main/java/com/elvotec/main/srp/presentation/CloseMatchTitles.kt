/*
 * Maps each close-match filter to a pair of string resources: a short tab title and a section
 * header. The two composables take the first or the second of that pair. The price, bedrooms and
 * bathrooms filters have fixed wording. CutoffAndPet looks at which secondary filters the user had
 * set. It falls back to the multiple-amenities wording when several kinds or none were set, and so
 * does any amenity without wording of its own.
 */
package com.elvotec.main.srp.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Filters
import com.elvotec.domain.usecase.CloseMatchFilter

/**
 * Short tab title of a close-match option, e.g. "Outside your budget" or "No pool".
 */
@Composable
fun getTitle(filter: CloseMatchFilter, originalFilters: Filters?): String =
    stringResource(filter.closeMatchTexts(originalFilters).first)

/**
 * The sentence above a close-match section, e.g. "These properties are slightly outside your
 * budget".
 */
@Composable
fun getSectionHeader(filter: CloseMatchFilter, originalFilters: Filters?): String =
    stringResource(filter.closeMatchTexts(originalFilters).second)

/**
 * Title and header strings. CutoffAndPet drops every secondary filter at once, so what its
 * properties miss depends on what the user had set: it is named when it was the only one.
 */
private fun CloseMatchFilter.closeMatchTexts(filters: Filters?): Pair<Int, Int> = when (this) {
    // Every branch gives the title first and the header second; getTitle and getSectionHeader rely
    // on that order.
    CloseMatchFilter.MaxPrice -> R.string.close_match_price to R.string.close_match_price_header
    CloseMatchFilter.Bedrooms -> R.string.close_match_beds to R.string.close_match_beds_header
    CloseMatchFilter.Bathrooms -> R.string.close_match_baths to R.string.close_match_baths_header
    CloseMatchFilter.CutoffAndPet -> secondaryFilterTexts(filters)
}

/**
 * Counts four groups: square feet, property type, amenities, and the rest together. For example,
 * only a pool amenity gives count 1 and a single amenity, so the pool wording. Square feet plus
 * pets gives count 2, so the multiple wording. Null filters make every flag false, count 0, so
 * again the multiple wording.
 */
private fun secondaryFilterTexts(filters: Filters?): Pair<Int, Int> {
    // A square feet range counts only if either bound is set; both bounds null, or no filters,
    // counts as unset.
    val hasSquareFeet = filters?.squareFeet?.let { it.min != null || it.max != null } == true
    val hasPropertyType = !filters?.propertyType.isNullOrEmpty()
    val amenities = filters?.amenities.orEmpty()
    // Pets, move-in date and deals make one group, so setting two of them still adds only one to
    // the count.
    val hasOthers = filters?.pets != null || filters?.moveInDate != null || filters?.withDeals == true
    val setCount = listOf(hasSquareFeet, hasPropertyType, amenities.isNotEmpty(), hasOthers).count { it }
    return when {
        setCount == 1 && hasSquareFeet -> R.string.close_match_sqft to R.string.close_match_sqft_header
        setCount == 1 && hasPropertyType ->
            R.string.close_match_property_type to R.string.close_match_property_type_header
        // One group set but with several amenities, e.g. pool and garage, gives count 1 and size
        // 2, so it falls to the multiple wording.
        setCount == 1 && amenities.size == 1 -> amenities.single().closeMatchTexts()
        // Pets, move-in date and deals have no wording of their own; they read as missing
        // amenities, as do several loosened filters together.
        else -> MULTIPLE_AMENITIES
    }
}

private val MULTIPLE_AMENITIES =
    R.string.close_match_multiple_amenities to R.string.close_match_multiple_amenities_header

/**
 * Amenities with no branch here reach else and read as several missing amenities.
 */
private fun Amenities.closeMatchTexts(): Pair<Int, Int> = when (this) {
    Amenities.AIR_CONDITIONING ->
        R.string.close_match_air_conditioning to R.string.close_match_air_conditioning_header
    Amenities.ATT_FIBER -> R.string.close_match_att_fiber to R.string.close_match_att_fiber_header
    Amenities.BALCONY_DECK_PATIO ->
        R.string.close_match_balcony_patio_deck to R.string.close_match_balcony_patio_deck_header
    Amenities.COLLEGE -> R.string.close_match_college to R.string.close_match_college_header
    Amenities.CONTROLLED_ACCESS ->
        R.string.close_match_controlled_access to R.string.close_match_controlled_access_header
    Amenities.DISHWASHER -> R.string.close_match_dishwasher to R.string.close_match_dishwasher_header
    Amenities.ELEVATOR -> R.string.close_match_elevator to R.string.close_match_elevator_header
    Amenities.EV_CHARGING -> R.string.close_match_ev_charging to R.string.close_match_ev_charging_header
    Amenities.FITNESS_CENTER ->
        R.string.close_match_fitness_center to R.string.close_match_fitness_center_header
    Amenities.FURNISHED_AVAILABLE ->
        R.string.close_match_furnished_available to R.string.close_match_furnished_available_header
    Amenities.GARAGE -> R.string.close_match_garage to R.string.close_match_garage_header
    Amenities.HARDWOOD_FLOORS ->
        R.string.close_match_hardwood_floors to R.string.close_match_hardwood_floors_header
    Amenities.HIGH_SPEED_INTERNET_ACCESS ->
        R.string.close_match_high_speed_internet to R.string.close_match_high_speed_internet_header
    Amenities.LAUNDRY_FACILITY ->
        R.string.close_match_laundry_facility to R.string.close_match_laundry_facility_header
    Amenities.MILITARY -> R.string.close_match_military to R.string.close_match_military_header
    Amenities.POOL -> R.string.close_match_pool to R.string.close_match_pool_header
    Amenities.VIEW -> R.string.close_match_view to R.string.close_match_view_header
    Amenities.WASHER_DRYER_CONNECTIONS ->
        R.string.close_match_washer_dryer_connections to R.string.close_match_washer_dryer_connections_header
    Amenities.WASHER_DRYER_IN_UNIT ->
        R.string.close_match_washer_dryer_in_unit to R.string.close_match_washer_dryer_in_unit_header
    else -> MULTIPLE_AMENITIES
}
