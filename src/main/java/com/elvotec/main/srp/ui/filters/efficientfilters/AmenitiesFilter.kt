/*
 * Renders the amenities section of a search filter sheet as a two-column grid of toggle buttons,
 * and maps each Amenities value to its display label. AmenitiesFilter wraps the grid in a titled
 * Filter section. AmenitiesSelector works out which buttons to show and lays them out in rows, and
 * AmenitiesButton draws each one. No selection state is held here: the caller owns the selected
 * list, gets each tap through onSelectValue, and must pass an updated list before any checked
 * state changes.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.AppTheme
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ColumnScope.AmenitiesFilter(amenities: List<Amenities>?, onSelectValue: (Amenities) -> Unit) {
    Filter(title = stringResource(R.string.amenities), titleTestTag = "Amenities") {
        AmenitiesSelector(amenities, onSelectValue)
    }
}

@Composable
private fun AmenitiesSelector(list: List<Amenities>?, onSelectValue: (Amenities) -> Unit) {
    // Buttons always follow the order of amenitiesFilterList(). The selected list only sets the
    // checked state and never adds or reorders buttons.
    // Specialty housing and available-now have sections of their own in this sheet.
    val buttons = Amenities.amenitiesFilterList() - specialtyHousingAmenities.toSet() - Amenities.AVAILABLE_NOW

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Two buttons per row
        buttons.chunked(2).forEach { buttonsByLine ->
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // With an odd count, say 9 buttons, chunked(2) gives four pairs and one single.
                // The weight(1f) in AmenitiesButton then stretches that single button across the
                // whole row width.
                buttonsByLine.forEach { button -> AmenitiesButton(list, button, onSelectValue) }
            }
        }
    }
}

/**
 * The RowScope receiver is what makes weight(1f) available, so this can only be called inside a
 * Row. A button is selected only when the list is non-null and contains it, so a null list shows
 * every button unchecked. A tap passes back the button's own value and leaves the toggling to the
 * caller.
 */
@Composable
private fun RowScope.AmenitiesButton(list: List<Amenities>?, button: Amenities, onSelectValue: (Amenities) -> Unit) {
    val context = LocalContext.current
    // Every button shares the test tag "amenities_filter", so UI tests must tell them apart by
    // text or position. Of the values that reach this button, only ATT_FIBER gets an icon.
    RentSelectableButton(
        selected = list?.contains(button) == true,
        modifier = Modifier
            .weight(1f)
            .semantics(mergeDescendants = false) { testTag = "amenities_filter" },
        text = button.getText(context),
        icon = if (button == Amenities.ATT_FIBER) R.drawable.ic_att_fiber else null,
        shape = RoundedCornerShape(4.dp)
    ) { onSelectValue(button) }
}

/**
 * Looks up a localized label through the given context. Values with no branch fall to else and
 * return an empty string. A value added to amenitiesFilterList() without a matching branch here
 * would therefore show a button with no text.
 */
fun Amenities.getText(context: Context): String = when (this) {
    Amenities.POOL -> context.getString(R.string.pool)
    Amenities.WASHER_DRYER_IN_UNIT -> context.getString(R.string.wd_in_unit)
    Amenities.WASHER_DRYER_CONNECTIONS -> context.getString(R.string.wd_connections)
    Amenities.DISHWASHER -> context.getString(R.string.dishwasher)
    Amenities.FURNISHED_AVAILABLE -> context.getString(R.string.furnished_available)
    Amenities.BALCONY_DECK_PATIO -> context.getString(R.string.balcony_patio_deck)
    Amenities.FITNESS_CENTER -> context.getString(R.string.fitness_center)
    Amenities.AIR_CONDITIONING -> context.getString(R.string.air_conditioning)
    Amenities.LAUNDRY_FACILITY -> context.getString(R.string.laundry)
    Amenities.ATT_FIBER -> context.getString(R.string.amenities_att_fiber)
    Amenities.HIGH_SPEED_INTERNET_ACCESS -> context.getString(R.string.high_speed_internet)
    Amenities.HARDWOOD_FLOORS -> context.getString(R.string.hardwood_floors)
    Amenities.ELEVATOR -> context.getString(R.string.elevator)
    Amenities.INCOME_RESTRICTED -> context.getString(R.string.income_restricted)
    Amenities.CORPORATE_BILLING_AVAILABLE -> context.getString(R.string.corporate)
    Amenities.SUBLETS_ALLOWED -> context.getString(R.string.sublets_allowed)
    Amenities.SHORT_TERM_AVAILABLE -> context.getString(R.string.short_term)
    Amenities.INDEPENDENT_LIVING -> context.getString(R.string.independent_living)
    Amenities.ASSISTED_LIVING -> context.getString(R.string.assisted_living)
    Amenities.SENIOR_LIVING -> context.getString(R.string.senior_living)
    Amenities.WALK_IN_CLOSETS -> context.getString(R.string.walk_in_closets)
    Amenities.CONTROLLED_ACCESS -> context.getString(R.string.controlled_access)
    Amenities.VIRTUAL_TOURS -> context.getString(R.string.tours_and_videos)
    Amenities.UNIVERSITY_SHUTTLE_SERVICE -> context.getString(R.string.university_shuttle)
    Amenities.AVAILABLE_NOW -> context.getString(R.string.available_now_amenity)
    Amenities.COLLEGE -> context.getString(R.string.college)
    Amenities.GARAGE -> context.getString(R.string.garage)
    Amenities.MILITARY -> context.getString(R.string.military)
    Amenities.NEW_CONSTRUCTION -> context.getString(R.string.new_construction)
    Amenities.VIEW -> context.getString(R.string.view)
    Amenities.RECENTLY_UPDATED -> context.getString(R.string.recently_updated)
    Amenities.HIGHLY_RATED -> context.getString(R.string.highly_rated)
    Amenities.EV_CHARGING -> context.getString(R.string.ev_charging)
    else -> ""
}

/**
 * Rendered once for each theme value that DarkModeProvider supplies, with four amenities
 * preselected to show the checked style.
 */
@Preview
@Composable
private fun AmenitiesFilterPreview(
    @PreviewParameter(DarkModeProvider::class) darkTheme: StateFlow<AppTheme>
) = PreviewAppTheme(darkTheme) {
    Column {
        Filter(title = stringResource(R.string.amenities), titleTestTag = "Amenities") {
            // The empty callback means taps in the preview never change which buttons are checked,
            // because the list passed in stays fixed.
            AmenitiesSelector(
                list = listOf(
                    Amenities.POOL,
                    Amenities.FITNESS_CENTER,
                    Amenities.SHORT_TERM_AVAILABLE,
                    Amenities.INCOME_RESTRICTED
                )
            ) {}
        }
    }
}
