/*
 * Renders parking information as titled bullet lists that collapse to the first entry and its
 * first three details. CombinedParkingContent turns each Parking into a title (its type, or the
 * "other" string) plus details from getParkingDetails, and draws each pair through ParkingSection.
 * A saveable viewMore flag chooses between the full and the collapsed output.
 * CombinePoliciesViewMore receives that flag, a toggle, and whether expanding would show anything
 * more.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Parking

@Composable
fun CombinedParkingContent(
    parkingList: List<Parking>,
    onViewMore: () -> Unit,
    onCollapse: () -> Unit
) {
    // Saved across recreation so the expanded state survives, and it starts collapsed.
    val viewMore = rememberSaveable { mutableStateOf(false) }
    val parking = mutableListOf<Pair<String, List<String>>>()
    parkingList.forEach { park ->
        val name = park.type ?: stringResource(R.string.other)
        parking.add(name to getParkingDetails(park))
    }

    // This only happens when parkingList is empty, since each entry adds one pair; then nothing
    // renders, not even the view-more control.
    if (parking.isEmpty()) return

    // Expansion is offered when there are two or more entries, or when one entry has more than
    // three details; for example, a single entry with four details hides one line while collapsed.
    val canExpand = remember(parking) {
        mutableStateOf(
            parking.size > 1 || parking.any { it.second.size > 3 }
        )
    }
    if (viewMore.value) {
        parking.forEach {
            ParkingSection(it.first, it.second)
        }
    } else {
        val firstParking = parking.first()
        ParkingSection(firstParking.first, firstParking.second.take(3))
    }
    // The lambda is rebuilt only when the viewMore state object changes, so the toggle callback
    // keeps a stable identity across recompositions.
    val onToggle = remember(viewMore) {
        { value: Boolean -> viewMore.value = value }
    }
    CombinePoliciesViewMore(
        viewMore.value,
        onToggle,
        canExpand.value,
        onCollapse,
        onViewMore
    )
}

@Composable
private fun ParkingSection(
    sectionTitle: String,
    sectionDetails: List<String>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SectionSubheaderText(
            sectionTitle,
            modifier = Modifier.semantics {
                testTag = "pdp_parking_section_value"
            }
        )

        sectionDetails.forEach {
            SectionParagraphText(
                stringResource(
                    R.string.bullet_text,
                    it
                )
            )
        }
    }
}

@Composable
private fun getParkingDetails(parking: Parking): List<String> {
    // Details are added in a fixed order: assignment, fee, space count, comments. Each null field
    // is skipped, so the list can be empty.
    val parkingDetailsList = mutableListOf<String>()

    parking.assigned?.let {
        val assigned = if (it) {
            stringResource(R.string.feature_parking_assigned)
        } else {
            stringResource(R.string.feature_parking_not_assigned)
        }
        parkingDetailsList.add(assigned)
    }

    parking.perSpaceFee?.let {
        // A fee whose text exactly equals the zero-dollar string is shown as no fee; any other
        // text goes into the per-space fee line.
        val fee = if (it == stringResource(R.string.zero_dollar)) {
            stringResource(R.string.feature_parking_no_fee)
        } else {
            stringResource(R.string.feature_parking_space_fee, it)
        }
        parkingDetailsList.add(fee)
    }

    parking.totalSpaces?.let {
        // The value is passed both as the plural count and as the format argument.
        val pluralStringResource = pluralStringResource(R.plurals.parking_spaces, it, it)
        parkingDetailsList.add(pluralStringResource)
    }

    parking.comments?.let {
        parkingDetailsList.add(it)
    }
    return parkingDetailsList
}

@Composable
private fun ParkingSectionPreview() {
    PreviewAppTheme {
        ComposableSingletonsCombinedParkingSectionKt.`lambda$132473068`()
    }
}
