/*
 * Draws the amenities section as a card with a title, followed by amenity names grouped first by
 * category and then by subcategory. AmenitiesSection passes the nested map in
 * `AmenitiesData.enhancedGroupedMap` to EnhancedAmenitiesContent. That function draws each
 * category with a divider between neighbours. EnhancedAmenityCategory draws every subcategory of a
 * category, and EnhancedAmenitiesSubCategory draws each amenity as a bulleted line with a hanging
 * indent. getAmenityIconResId and AmenityIcon turn a localized amenity name into a small tinted
 * icon, but nothing in this rendering chain calls them.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AmenityWithSubCategory
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.ui.features.common.PdpCard

/**
 * The caller's modifier goes to the card, not to the inner column. The 26.sp font size overrides
 * whatever size `rentH5` carries, while the style's other attributes still apply.
 */
@Composable
fun AmenitiesSection(
    amenitiesData: AmenitiesData,
    modifier: Modifier = Modifier,
) {
    // Everything in the section is one child of PdpCard, so the title and all categories share a
    // single card.
    PdpCard(modifier = modifier) {
        // The `Spacing.large` gap separates the title from the category block.
        // EnhancedAmenitiesContent uses the same gap between its own children.
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.large),
        ) {
            Text(
                text = stringResource(R.string.feature_amenities_title),
                style = MaterialTheme.typography.rentH5,
                fontSize = 26.sp,
                color = MaterialTheme.colorScheme.onSurface,
            )

            // Categories appear in the map's iteration order. Any sorting of categories or
            // amenities must happen before the map reaches this composable.
            EnhancedAmenitiesContent(
                categories = amenitiesData.enhancedGroupedMap,
            )
        }
    }
}

/**
 * `icon` must be a drawable resource id, such as one returned by getAmenityIconResId. `name` is
 * used as the accessibility description.
 */
@Composable
fun AmenityIcon(
    icon: Int,
    name: String,
) {
        // The modifier applies size and then padding, so the padding is taken out of the fixed
        // 16dp box. With end 6dp and top 4dp, the painter gets a 10dp by 12dp area, and the icon
        // is pushed up-left of a 6dp gap before any following content.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = name,
            modifier = Modifier
                .size(16.dp)
                .padding(start = 0.dp, end = 6.dp, top = 4.dp, bottom = 0.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
}

// Maps a localized amenity name to its icon; the first matching entry wins.
@Composable
fun getAmenityIconResId(amenityName: String): Int {
    // Each branch compares with exact, case-sensitive string equality against text resolved in the
    // current locale. A name that arrives in another language, casing or spelling falls through to
    // the generic icon. The lookups run one branch after another until one matches, so names near
    // the bottom pay for every earlier lookup.
    return when {
        // Some icons accept several spellings joined with `||`. For example, a name equal to
        // either the `amenities_credit_card` or the `amenities_credit_card_1` text returns
        // ic_accepts_credit_cards.
        amenityName == stringResource(id = R.string.amenities_credit_card) ||
        amenityName == stringResource(id = R.string.amenities_credit_card_1) -> R.drawable.ic_accepts_credit_cards
        amenityName == stringResource(id = R.string.amenities_electronic_payments) -> R.drawable.ic_accepts_electronic_payments
        amenityName == stringResource(id = R.string.amenities_air_conditioning) -> R.drawable.ic_air_conditioning
        amenityName == stringResource(id = R.string.amenities_alarm) -> R.drawable.ic_alarm
        amenityName == stringResource(id = R.string.amenities_utilities_paid) -> R.drawable.ic_all_paid_utilities
        amenityName == stringResource(id = R.string.amenities_balcony) -> R.drawable.ic_balcony
        amenityName == stringResource(id = R.string.amenities_basketball) -> R.drawable.ic_basketball
        amenityName == stringResource(id = R.string.amenities_business_center) -> R.drawable.ic_business_center
        amenityName == stringResource(id = R.string.bed) -> R.drawable.ic_bed
        amenityName == stringResource(id = R.string.amenities_breed_restrictions) -> R.drawable.ic_breed_restrictions
        amenityName == stringResource(id = R.string.amenities_cable_ready) -> R.drawable.ic_cable_ready
        amenityName == stringResource(id = R.string.amenities_cats) -> R.drawable.ic_cat
        amenityName == stringResource(id = R.string.amenities_ceiling_fans) || 
        amenityName == stringResource(id = R.string.amenities_ceiling_fans_1) -> R.drawable.ic_ceiling_fans
        amenityName == stringResource(id = R.string.amenities_efficient_windows) -> R.drawable.ic_certified_efficient_windows
        amenityName == stringResource(id = R.string.amenities_clubhouse) -> R.drawable.ic_clubhouse
        amenityName == stringResource(id = R.string.amenities_conference_room) -> R.drawable.ic_conference_room
        amenityName == stringResource(id = R.string.amenities_controlled_access) -> R.drawable.ic_controlled_access
        amenityName == stringResource(id = R.string.amenities_covered_parking) -> R.drawable.ic_covered_parking
        amenityName == stringResource(id = R.string.amenities_deck) -> R.drawable.ic_deck
        amenityName == stringResource(id = R.string.amenities_disability_access) -> R.drawable.ic_disability_access
        amenityName == stringResource(id = R.string.amenities_dishwasher) -> R.drawable.ic_dishwasher
        amenityName == stringResource(id = R.string.amenities_dogs) -> R.drawable.ic_dog
        amenityName == stringResource(id = R.string.amenities_elevator) -> R.drawable.ic_elevator
        amenityName == stringResource(id = R.string.amenities_emergency_maintenance) -> R.drawable.ic_emergency_maintenance
        amenityName == stringResource(id = R.string.amenities_energy_star_appliances) || 
        amenityName == stringResource(id = R.string.amenities_energy_star_appliances_1) -> R.drawable.ic_energy_star_cert_appliances
        amenityName == stringResource(id = R.string.amenities_extra_storage) -> R.drawable.ic_extra_storage
        amenityName == stringResource(id = R.string.amenities_fireplace) -> R.drawable.ic_fireplace
        amenityName == stringResource(id = R.string.amenities_fitness_center) -> R.drawable.ic_fitness_center
        amenityName == stringResource(id = R.string.amenities_concierge_service) -> R.drawable.ic_full_concierge_service
        amenityName == stringResource(id = R.string.amenities_furnished_apartments) -> R.drawable.ic_furnished_apartments
        // The garage-lot and plain-garage texts both resolve to the same ic_garage_lot drawable.
        amenityName == stringResource(id = R.string.amenities_garage_lot) ||
        amenityName == stringResource(id = R.string.amenities_garage) -> R.drawable.ic_garage_lot
        amenityName == stringResource(id = R.string.amenities_garbage_disposal) -> R.drawable.ic_garbage_disposal
        amenityName == stringResource(id = R.string.amenities_garden_tub) -> R.drawable.ic_garden_tub
        // A name matching the range text also gets the gas-range icon, not a separate one.
        amenityName == stringResource(id = R.string.amenities_gas_range) ||
        amenityName == stringResource(id = R.string.amenities_range) -> R.drawable.ic_gas_range
        amenityName == stringResource(id = R.string.amenities_gated_access) -> R.drawable.ic_gated_access
        amenityName == stringResource(id = R.string.amenities_green_community) -> R.drawable.ic_green_community
        amenityName == stringResource(id = R.string.amenities_hardwood_flooring) -> R.drawable.ic_hardwood_flooring
        amenityName == stringResource(id = R.string.amenities_high_speed_internet) -> R.drawable.ic_high_speed_internet_access
        amenityName == stringResource(id = R.string.amenities_hot_tub) -> R.drawable.ic_hot_tub
        amenityName == stringResource(id = R.string.amenities_housekeeping) -> R.drawable.ic_housekeeping_available
        amenityName == stringResource(id = R.string.amenities_internet_included) -> R.drawable.ic_internet_included
        amenityName == stringResource(id = R.string.amenities_island_kitchen) -> R.drawable.ic_island_kitchens
        amenityName == stringResource(id = R.string.amenities_laundry_facility) -> R.drawable.ic_laundry_facility
        amenityName == stringResource(id = R.string.amenities_loft_layout) -> R.drawable.ic_loft_layout
        amenityName == stringResource(id = R.string.amenities_media_center) -> R.drawable.ic_media_center
        amenityName == stringResource(id = R.string.amenities_microwave) -> R.drawable.ic_microwave
        amenityName == stringResource(id = R.string.amenities_new_renovated_interior) || 
        amenityName == stringResource(id = R.string.amenities_new_renovated_interior_1) -> R.drawable.ic_new_renovated_interior
        amenityName == stringResource(id = R.string.amenities_no_pets) -> R.drawable.ic_no_pets
        amenityName == stringResource(id = R.string.amenities_non_smoking) -> R.drawable.ic_non_smoking
        amenityName == stringResource(id = R.string.amenities_notification) -> R.drawable.ic_notification
        amenityName == stringResource(id = R.string.amenities_site_maintenance) -> R.drawable.ic_on_site_maintenance
        amenityName == stringResource(id = R.string.amenities_site_patrol) -> R.drawable.ic_on_site_patrol
        amenityName == stringResource(id = R.string.amenities_parking_other) -> R.drawable.ic_other_parking
        amenityName == stringResource(id = R.string.amenities_oversized_closets) -> R.drawable.ic_oversized_closet
        amenityName == stringResource(id = R.string.amenities_patio) -> R.drawable.ic_patio
        amenityName == stringResource(id = R.string.pet_friendly) -> R.drawable.ic_pet_friendly
        amenityName == stringResource(id = R.string.amenities_pet_park) -> R.drawable.ic_pet_park
        amenityName == stringResource(id = R.string.amenities_playground) -> R.drawable.ic_playground
        amenityName == stringResource(id = R.string.amenities_public_transportation) -> R.drawable.ic_public_transportation
        amenityName == stringResource(id = R.string.amenities_recreation_room) -> R.drawable.ic_recreation_room
        amenityName == stringResource(id = R.string.amenities_refrigerator) -> R.drawable.ic_refrigerator
        amenityName == stringResource(id = R.string.amenities_habla_espannol) -> R.drawable.ic_se_habla_espannol
        amenityName == stringResource(id = R.string.amenities_short_term) -> R.drawable.ic_short_term_available
        amenityName == stringResource(id = R.string.amenities_smart_thermostat) -> R.drawable.ic_smart_thermostat
        amenityName == stringResource(id = R.string.amenities_smoke_free) -> R.drawable.ic_smoke_free
        amenityName == stringResource(id = R.string.amenities_some_utilities_paid) -> R.drawable.ic_some_utilities_paid
        amenityName == stringResource(id = R.string.amenities_stainless_appliances) -> R.drawable.ic_stainless_steel_appliances
        amenityName == stringResource(id = R.string.amenities_street_lot) -> R.drawable.ic_street_lot
        amenityName == stringResource(id = R.string.amenities_surface_lot) -> R.drawable.ic_surface_lot
        amenityName == stringResource(id = R.string.amenities_swimming_pool) -> R.drawable.ic_swimming_pool
        amenityName == stringResource(id = R.string.amenities_tennis_court) -> R.drawable.ic_tennis_courts
        amenityName == stringResource(id = R.string.amenities_trail_bike) -> R.drawable.ic_trail_bike_hike_jog
        amenityName == stringResource(id = R.string.amenities_hvac_filtration) -> R.drawable.ic_upgraded_hvac_filtration
        amenityName == stringResource(id = R.string.amenities_vaulted_ceiling) || 
        amenityName == stringResource(id = R.string.amenities_vaulted_ceilings) -> R.drawable.ic_vaulted_ceiling
        amenityName == stringResource(id = R.string.amenities_view) -> R.drawable.ic_view
        // Four string variants all map to the connections icon. If two resources share the same
        // text, only the first matching branch decides the icon, so that text yields this icon and
        // never a later branch's.
        amenityName == stringResource(id = R.string.amenities_washer_dryer_connections) || 
        amenityName == stringResource(id = R.string.amenities_washer_dryer_connections_1) ||
        amenityName == stringResource(id = R.string.amenities_washer_dryer_connections_2) ||
        amenityName == stringResource(id = R.string.amenities_washer_dryer_connections_3) -> R.drawable.ic_washer_dryer_connections
        // This case is kept apart from the connections branch above: in-unit washer/dryer names
        // get their own drawable.
        amenityName == stringResource(id = R.string.washer_dryer_unit) || 
        amenityName == stringResource(id = R.string.amenities_washer_dryer_unit_1) -> R.drawable.ic_washer_dryer_in_unit
        amenityName == stringResource(id = R.string.amenities_wifi) -> R.drawable.ic_wireless_internet_access
        
        // Default generic icon for amenities without specific icons
        else -> R.drawable.ic_generic_icon
    }
}

/**
 * The outer key is the category title, the inner key is the subcategory title, and the list holds
 * that subcategory's amenities. An empty map produces an empty column.
 */
@Composable
fun EnhancedAmenitiesContent(
    categories: Map<String, Map<String, List<AmenityWithSubCategory>>>
) {
    // The entries are copied to a list so each one has an index that can be compared with
    // `lastIndex` when placing dividers.
    val categoryList = categories.entries.toList()
    // The dividers are children of this spaced column, so each one gets the `Spacing.large` gap on
    // both sides.
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.large)) {
        categoryList.forEachIndexed { index, (category, subMap) ->
            EnhancedAmenityCategory(category, subMap)
            // The divider goes only between categories. Three categories get two dividers (after
            // indexes 0 and 1), and a single category gets none.
            if (index < categoryList.lastIndex) {
                RentDivider()
            }
        }
    }
}

/**
 * The title uses `rentH7` with its size overridden to 20.sp. Subcategories below it are spaced
 * 16dp apart from the title and from each other.
 */
@Composable
private fun EnhancedAmenityCategory(
    category: String,
    subMap: Map<String, List<AmenityWithSubCategory>>
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
            text = category,
            style = MaterialTheme.typography.rentH7,
            fontSize = 20.sp,
            color = MaterialTheme.colorScheme.onSurface,
        )
        // `mapNotNull` removes amenities whose `amenity` field is null. A subcategory whose
        // entries are all null still shows its heading, if it has one, but no bullet lines.
        subMap.forEach { (sub, items) ->
            EnhancedAmenitiesSubCategory(sub, items.mapNotNull { it.amenity })
        }
    }
}

/**
 * `items` are already plain amenity names; the nullable model objects were filtered out by the
 * caller.
 */
@Composable
private fun EnhancedAmenitiesSubCategory(
    subCategory: String,
    items: List<String>
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // An empty subcategory key means the amenities have no subheading. Their bullets then sit
        // directly under the category title, still inside this 8dp-spaced column.
        if (subCategory.isNotEmpty()) {
            Text(
                text = subCategory,
                style = MaterialTheme.typography.rentSubheader2,
                fontSize = 24.sp,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        // Each amenity becomes its own Text, so one long name wraps within its own paragraph and
        // never runs into the next.
        items.forEach { item ->
            val annotatedString = buildAnnotatedString {
                // `restLine` indents only the wrapped lines. The first line starts at the bullet,
                // and every wrapped line starts 12.sp further right, so wrapped text does not
                // return under the bullet.
                withStyle(
                    style = ParagraphStyle(
                        textIndent = TextIndent(
                            restLine = 12.sp,
                        ),
                    ),
                ) {
                    // The bullet and a space are part of the appended text, so the paragraph
                    // style's indent is measured from the bullet's position.
                    append("• $item")
                }
            }
            // The 24.sp size overrides the size in `rentBody2`. The 8dp start padding moves the
            // whole paragraph, including the bullet and wrapped lines, to the right of the
            // subcategory heading.
            Text(
                text = annotatedString,
                style = MaterialTheme.typography.rentBody2,
                fontSize = 24.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun AmenitiesSectionPreview() {
    PreviewAppTheme {

    }
}
