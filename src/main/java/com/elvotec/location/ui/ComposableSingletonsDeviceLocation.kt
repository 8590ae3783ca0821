/*
 * Defines two composable lambdas, stored in top-level vals, that each take a click callback and
 * keep no state of their own. The first passes the near-me icon, the current-location string and a
 * fixed tag to LocationSearchItem. The second builds its own full-width clickable row that centers
 * the same icon and a text label. Both the icon and the text in that row read the same
 * navigationBarAlternateButton color, so they always match.
 */
package com.elvotec.location.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.base.foundation.theme.rentSubheader2

/**
 * Search item for current location
 */
val currentLocationSearchItem: @Composable (onClick: () -> Unit) -> Unit =
        { onClick ->
            LocationSearchItem(
                iconResource = R.drawable.ic_near_me,
                title = stringResource(R.string.current_location),
                tag = "Current Location",
                onClick = onClick
                )
        }
/**
 * Clickable row offering to use the current location
 */
val useMyCurrentLocationRow: @Composable (onClick: () -> Unit) -> Unit =
    { onClick ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .semantics {
                    // The test tag is set through semantics, so UI tests can find the row by this
                    // exact string; any test that looks it up this way stops matching if the
                    // string changes.
                    testTag = "Use My Current Location"
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the icon and the text
            // beside it labels the row.
            Icon(
                painter = painterResource(R.drawable.ic_near_me),
                contentDescription = null,
                tint = getComponentColor().navigationBarAlternateButton // Theme color for icon
            )
            // The 10dp start padding separates the text from the icon, and because the row is
            // centered, the icon and text stay centered together as one group.
            Text(
                text = stringResource(R.string.use_my_current_location),
                modifier = Modifier.padding(start = 10.dp),
                color = getComponentColor().navigationBarAlternateButton, // Theme color for text
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentSubheader2 // Theme typography
            )
        }
    }
