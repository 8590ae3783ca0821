/*
 * Shows a collapsible section listing parking entries, with a fixed title header and the entries
 * as its body. ParkingSection hands the expanded flag and its setter to ExpandableSection, and
 * ParkingMainContent is passed as the body. ParkingMainContent emits one block per entry, each
 * with a type subheader followed by ParkingDetails. ParkingDetails prints only the fields that are
 * set, and SpaceFee turns the fee into its sentence.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.model.Parking

/**
 * The default expansion state is remembered, so it is kept across recompositions; callers that
 * need to read or set it pass their own state.
 */
@Composable
fun ParkingSection(
    parkingList: List<Parking>,
    expanded: MutableState<Boolean> = remember { mutableStateOf(false) },
    showDivider: Boolean = true,
) = ExpandableSection(
    isExpanded = expanded.value,
    onExpand = { expanded.value = it },
    // Header content receives the current expanded state
    header = {
        SectionHeaderText(text = stringResource(R.string.feature_parking))
    },
    content = {
        ParkingMainContent(parkingList = parkingList)
    },
)

/**
 * Entries keep the list's order, and an empty list yields an empty column under the header.
 */
@Composable
private fun ParkingMainContent(parkingList: List<Parking>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first entry sits 8dp below the header and later ones get 20dp to set them apart;
        // three entries get 8, 20 and 20.
        parkingList.forEachIndexed { index, parking ->

            val topPadding = if (index > 0) 20.dp else 8.dp

            Column(
                modifier = Modifier.padding(top = topPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null type falls back to the localized "other" text, so every block still has a
                // subheader.
                val type = parking.type ?: stringResource(R.string.other)
                SectionSubheaderText(
                    text = type,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
                ParkingDetails(parking = parking)
            }
        }
    }
}

@Composable
private fun ParkingDetails(parking: Parking) {
    // A null assigned flag shows no line at all, which differs from false, which shows the
    // not-assigned text.
    parking.assigned?.let { assigned ->
        val text = if (assigned) stringResource(R.string.feature_parking_assigned)
        else stringResource(R.string.feature_parking_not_assigned)
        SectionParagraphText(
            text = text,
            modifier = Modifier.padding(bottom = 12.dp)
        )
    }

    // Rows appear in a fixed order (assignment, fee, space count, comments), each with 12dp below
    // it.
    parking.perSpaceFee?.let { space ->
        SpaceFee(space)
    }

    // The count is passed both as the quantity that picks the plural form and as the format
    // argument, so 5 picks the plural form and prints 5.
    parking.totalSpaces?.let { spaces ->
        SectionParagraphText(
            text = pluralStringResource(R.plurals.parking_spaces, spaces, spaces),
            modifier = Modifier.padding(bottom = 12.dp)
        )
    }

    parking.comments?.let { comments ->
        SectionParagraphText(
            text = comments,
            modifier = Modifier.padding(bottom = 12.dp)
        )
    }
}

@Composable
private fun SpaceFee(spaceFee: String) {
    // The fee is compared as text with the localized zero-dollar string, so only an exact match
    // shows the no-fee message.
    val parkingFee =
        if (spaceFee == stringResource(R.string.zero_dollar))
            stringResource(R.string.feature_parking_no_fee)
        else
            stringResource(R.string.feature_parking_space_fee, spaceFee)

    SectionParagraphText(
        text = parkingFee,
        modifier = Modifier
            .padding(bottom = 12.dp),
    )
}

/**
 * The single entry fills every field so all detail rows can render, though the default state
 * starts collapsed.
 */
@Preview
@Composable
private fun ParkingSectionPreview() {
    AppTheme {
        ParkingSection(
            parkingList = listOf(
                Parking(
                    assigned = true,
                    type = "Surface",
                    perSpaceFee = "$100",
                    totalSpaces = 5,
                    comments = "This is a test comment."
                )
            )
        )
    }
}
