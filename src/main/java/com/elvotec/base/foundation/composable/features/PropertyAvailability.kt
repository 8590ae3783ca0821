package com.elvotec.base.foundation.composable.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.domain.model.PropertyAvailabilityStatus

/**
 * Availability line of a property card. Only a known status has text; UNKNOWN draws nothing, so
 * the card has no empty line.
 */
@Composable
fun PropertyAvailability(
    availabilityStatus: PropertyAvailabilityStatus,
    modifier: Modifier = Modifier,
) {
    when (availabilityStatus) {
        PropertyAvailabilityStatus.TODAY ->
            PropertyAvailabilitySection(text = stringResource(R.string.available_now), modifier = modifier)

        PropertyAvailabilityStatus.UNKNOWN -> Unit
    }
}
