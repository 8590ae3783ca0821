/*
 * Defines the specialty-housing amenities and the filter section that shows them as toggle
 * buttons, two per row in list order. Selection is read from the amenities list passed in, and
 * each tap reports only the amenity tapped. The buttons therefore change state only once the
 * caller stores the updated list.
 */
package com.elvotec.main.srp.ui.filters.efficientfilters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.domain.model.Amenities

/**
 * The amenities that describe who a property is for rather than what it has. They get their own
 * section, so the amenities section leaves them out.
 */
internal val specialtyHousingAmenities: List<Amenities> = listOf(
    Amenities.INCOME_RESTRICTED,
    Amenities.SENIOR_LIVING,
    Amenities.INDEPENDENT_LIVING,
    Amenities.ASSISTED_LIVING,
    Amenities.MILITARY,
    Amenities.COLLEGE,
)

/**
 * Specialty housing, two buttons per row. A tap reports the amenity tapped; the caller adds or
 * removes it.
 */
@Composable
fun ColumnScope.SpecialtyHousingFilter(
    amenities: List<Amenities>?,
    onAmenitiesValueChanged: (Amenities) -> Unit,
) = Filter(title = stringResource(R.string.specialty_housing), titleTestTag = "Specialty Housing") {
    // The context is needed for amenity.getText, which gives each button its label.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(2) turns the six amenities into three full rows. An odd count would leave a last
        // row with one button, and weight(1f) would stretch it across the whole width.
        specialtyHousingAmenities.chunked(2).forEach { line ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Each button takes weight(1f), so the buttons in a row share its width equally. A
                // null amenities list counts as nothing selected, because of the == true check.
                // Every button carries the same test tag.
                line.forEach { amenity ->
                    RentSelectableButton(
                        selected = amenities?.contains(amenity) == true,
                        modifier = Modifier
                            .weight(1f)
                            .semantics(mergeDescendants = false) { testTag = "specialty_housing_filter" },
                        text = amenity.getText(context),
                        shape = RoundedCornerShape(4.dp),
                        onSelect = { onAmenitiesValueChanged(amenity) },
                    )
                }
            }
        }
    }
}
