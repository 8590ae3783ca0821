/*
 * Renders the amenities section of a filter screen as a titled grid of selectable buttons, one for
 * each value returned by Amenities.asList(), placed two to a row. AmenitiesFilter wraps the grid
 * in Filter with a localized title and a test tag. AmenitiesSelector walks the amenity list in
 * steps of two to build the rows. AmenitiesButton marks a button selected when the caller's list
 * contains its value, and passes each tap back through onSelectValue. The caller owns the selected
 * list; this code only reads it and forwards taps, so a button's look changes only when the caller
 * passes in a new list.
 */
package com.elvotec.main.srp.ui.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.domain.model.Amenities

@Composable
internal fun ColumnScope.AmenitiesFilter(list: List<Amenities>?, onSelectValue: (Amenities) -> Unit) {
    // A null list is passed through unchanged, and every button then renders unselected.
    Filter(modifier = Modifier.semantics { testTag = "Amenities" }, title = stringResource(R.string.amenities)) {
        AmenitiesSelector(list, onSelectValue)
    }
}

@Composable
private fun AmenitiesSelector(list: List<Amenities>?, onSelectValue: (Amenities) -> Unit) {
    // The order of this list sets the button order, read left to right and then top to bottom.
    val amenities = Amenities.asList()
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Two buttons per row
        for (index in amenities.indices step 2) {
            // Index takes the values 0, 2, 4 and so on, and each row holds amenities[index] plus
            // amenities[index + 1] when that second item exists.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                AmenitiesButton(
                    modifier = Modifier.semantics { testTag = "amenities_filter" },
                    list, amenities[index], onSelectValue,
                )
                // With 5 amenities, the last row has index 4, and 4 + 1 < 5 is false, so a
                // weighted Spacer fills the second slot; the lone button keeps half the row
                // instead of stretching across it.
                if (index + 1 < amenities.size)
                    AmenitiesButton(
                        modifier = Modifier.semantics { testTag = "amenities_filter" },
                        list, amenities[index + 1], onSelectValue,
                    )
                else Spacer(Modifier
                    .fillMaxWidth()
                    .weight(1f))
            }
        }
    }
}

@Composable
private fun RowScope.AmenitiesButton(
    modifier: Modifier = Modifier,
    list: List<Amenities>?,
    amenities: Amenities, onSelectValue: (Amenities) -> Unit) {
    // Giving equal weight to this button and to its sibling button or Spacer splits each row into
    // two equal halves.
    val cardModifier = modifier.weight(1f)
    // Selected is false for a null list and otherwise true only on membership; a tap always
    // reports the amenity whatever its current state, so adding or removing it is left to the
    // caller. Only ATT_FIBER gets an icon.
    RentSelectableButton(
        modifier = cardModifier,
        selected = list != null && list.contains(amenities),
        text = getText(amenities),
        icon = if (amenities == Amenities.ATT_FIBER) R.drawable.ic_att_fiber else null,
    ) { onSelectValue(amenities) }
}

@Composable
private fun getText(amenities: Amenities) = when (amenities) {
    Amenities.VIRTUAL_TOURS -> stringResource(R.string.tours_and_videos)
    Amenities.AIR_CONDITIONING -> stringResource(R.string.air_conditioning)
    Amenities.ASSISTED_LIVING -> stringResource(R.string.assisted_living)
    Amenities.ATT_FIBER -> stringResource(R.string.amenities_att_fiber)
    Amenities.BALCONY_DECK_PATIO -> stringResource(R.string.balcony_patio_deck)
    Amenities.CABLE_READY -> stringResource(R.string.cable_ready)
    Amenities.CONTROLLED_ACCESS -> stringResource(R.string.controlled_access)
    Amenities.CORPORATE_BILLING_AVAILABLE -> stringResource(R.string.corporate)
    Amenities.DISABILITY_ACCESS -> stringResource(R.string.disability_access)
    Amenities.DISHWASHER -> stringResource(R.string.dishwasher)
    Amenities.ELEVATOR -> stringResource(R.string.elevator)
    Amenities.EXTRA_STORAGE -> stringResource(R.string.extra_storage)
    Amenities.FITNESS_CENTER -> stringResource(R.string.fitness_center)
    Amenities.FURNISHED_AVAILABLE -> stringResource(R.string.furnished_available)
    Amenities.HARDWOOD_FLOORS -> stringResource(R.string.hardwood_floors)
    Amenities.INCOME_RESTRICTED -> stringResource(R.string.income_restricted)
    Amenities.INDEPENDENT_LIVING -> stringResource(R.string.independent_living)
    Amenities.LAUNDRY_FACILITY -> stringResource(R.string.laundry)
    Amenities.LOFT_LAYOUT -> stringResource(R.string.loft)
    Amenities.NO_CREDIT_CHECK -> stringResource(R.string.no_credit_check)
    Amenities.ONSITE_PERSONNEL -> stringResource(R.string.onsite_personnel)
    Amenities.UTILITIES_INCLUDED -> stringResource(R.string.utilities_included)
    Amenities.POOL -> stringResource(R.string.pool)
    Amenities.SENIOR_LIVING -> stringResource(R.string.senior_living)
    Amenities.SHORT_TERM_AVAILABLE -> stringResource(R.string.short_term)
    Amenities.SUBLETS_ALLOWED -> stringResource(R.string.sublets_allowed)
    Amenities.UNIVERSITY_SHUTTLE_SERVICE -> stringResource(R.string.university_shuttle)
    Amenities.WALK_IN_CLOSETS -> stringResource(R.string.walk_in_closets)
    Amenities.WASHER_DRYER_CONNECTIONS -> stringResource(R.string.wd_connections)
    Amenities.WASHER_DRYER_IN_UNIT -> stringResource(R.string.wd_in_unit)
    Amenities.HIGH_SPEED_INTERNET_ACCESS -> stringResource(R.string.high_speed_internet)

    Amenities.AVAILABLE_NOW -> stringResource(R.string.available_now_amenity)
    Amenities.COLLEGE -> stringResource(R.string.college)
    Amenities.GARAGE -> stringResource(R.string.garage)
    Amenities.MILITARY -> stringResource(R.string.military)
    Amenities.NEW_CONSTRUCTION -> stringResource(R.string.new_construction)
    Amenities.OVERSIZED_CLOSETS -> stringResource(R.string.oversized_closets)
    Amenities.REMODELED -> stringResource(R.string.remodeled)
    Amenities.VIEW -> stringResource(R.string.view)
    Amenities.WATERFRONT -> stringResource(R.string.waterfront)
    Amenities.RECENTLY_UPDATED -> stringResource(R.string.recently_updated)
    Amenities.HIGHLY_RATED -> stringResource(R.string.highly_rated)
    Amenities.EV_CHARGING -> stringResource(R.string.ev_charging)
}
