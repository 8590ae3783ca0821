/*
 * Draws a top bar holding a toggle icon button, then a bordered, clickable field with the location
 * name and a device-location button. The caller owns all state. The screen value picks both the
 * toggle's icon and the callback it fires. Each user action is reported back through the lambdas
 * rather than handled here, and snackbarHostState is passed on unchanged.
 */
package com.elvotec.main.srp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.domain.model.Location
import com.elvotec.location.ui.DeviceLocationButton
import com.elvotec.main.srp.presentation.SRPScreenState
import com.elvotec.main.ui.MainScreenTopBar

@Composable
fun SearchBar(
    locationName: String,
    onLocation: (Location) -> Unit,
    onListClicked: () -> Unit,
    onMapClicked: () -> Unit,
    onSearchClicked: () -> Unit,
    screen: SRPScreenState,
    snackbarHostState: SnackbarHostState
) {
    MainScreenTopBar {
        // The click reports the current state, not the target: in List the map icon is shown but
        // onListClicked fires, and in Map onMapClicked fires, so the caller decides what to switch
        // to.
        IconButton(onClick = {
            when (screen) {
                SRPScreenState.List -> onListClicked()
                SRPScreenState.Map -> onMapClicked()
            }
        }) {
            // Each state shows the icon for the other view, and the test tags bar_map and bar_list
            // let UI tests tell which state is on screen.
            when (screen) {
                SRPScreenState.List -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_map),
                        contentDescription = stringResource(R.string.toggle_map),
                        modifier = Modifier.size(20.dp).semantics { testTag = "bar_map" },
                        tint = componentColor.navigationBarButton
                    )
                }

                SRPScreenState.Map -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_apply),
                        contentDescription = stringResource(R.string.toggle_list_view),
                        modifier = Modifier.size(20.dp).semantics { testTag = "bar_list" },
                        tint = componentColor.navigationBarButton
                    )
                }
            }
        }

        // Order matters here. padding(end) comes before background and border, so the 12dp gap
        // stays outside the outlined box. weight(1f) makes the field fill whatever width the
        // toggle leaves in the bar's row.
        Row(
            modifier = Modifier
                .height(44.dp)
                .padding(end = 12.dp)
                .weight(1f)
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(4.dp)
                )
                .border(
                    BorderStroke(1.dp, componentColor.locationSearchBarOutline),
                    RoundedCornerShape(4.dp)
                )
                .noRippleClickable { onSearchClicked() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text the leftover width so the location button keeps its own
            // size, and long names are cut to one ellipsized line instead of growing the 44dp
            // field.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .semantics { testTag = "srp_search_bar" },
                text = locationName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.rentBody2
            )
            // A location from this button goes straight to onLocation.
            DeviceLocationButton(snackbarHostState = snackbarHostState, onDeviceLocationClick = onLocation)
        }
    }
}
