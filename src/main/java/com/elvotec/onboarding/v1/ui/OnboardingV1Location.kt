/*
 * Renders an onboarding screen where the user picks a location, either by opening a search flow or
 * by using the device location. OnboardingLocationScreen collects the selected location from a
 * StateFlow and passes its name to a tappable search bar, so the bar shows that name once the flow
 * holds a non-null value. Taps are not resolved here: the bar calls onSearch and the
 * device-location widget calls onDeviceLocationClick, leaving selection and navigation to the
 * caller. The screen creates one SnackbarHostState and shares it between the scaffold's snackbar
 * host and the device-location widget.
 */
package com.elvotec.onboarding.v1.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.OrSeparator
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody1
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.model.Location
import com.elvotec.location.ui.OnboardingDeviceLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun OnboardingLocationScreen(
    locationFlow: StateFlow<Location?>,
    onDeviceLocationClick: (Location) -> Unit,
    onSearch: () -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions; without it each recomposition
    // would build a new instance, and the host and the widget could end up holding different
    // states.
    val hostState = remember { SnackbarHostState() }
    // The state starts with the flow's current value, which is null until something is selected,
    // and it updates the screen whenever the flow emits while the lifecycle is active.
    val selectedLocation by locationFlow.collectAsStateWithLifecycle()

    // Setting testTagsAsResourceId once on the root exposes every testTag below, such as "AppLogo"
    // and the search bar tag, as resource ids to UI test tools.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        snackbarHost = { RentSnackbar(hostState) },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 24.dp,
                    top = innerPadding.calculateTopPadding(),
                    end = 24.dp,
                    bottom = innerPadding.calculateBottomPadding()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OnboardingV1Header()

            // A null location or a location with a null name leaves locationName null, so the bar
            // shows its fallback label.
            OnboardingV1LocationSearchBar(
                locationName = selectedLocation?.name,
                onSearch = onSearch,
            )

            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.enter_cities_neighborhoods_zip),
                color = MaterialTheme.colorScheme.surfaceVariant,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2,
            )

            // The two 28dp spacers put an equal gap above and below the separator.
            Spacer(modifier = Modifier.height(28.dp))

            OrSeparator()

            Spacer(modifier = Modifier.height(28.dp))

            OnboardingDeviceLocation(
                snackbarHostState = hostState,
                onDeviceLocationClick = onDeviceLocationClick,
            )

            Spacer(modifier = Modifier.height(56.dp))
        }
    }
}

/**
 * Emits the logo and two texts with no layout wrapper, so they stack inside the caller's Column.
 * The top padding values of 56dp, 80dp and 8dp, plus a 48dp bottom padding, set the spacing before
 * the search bar.
 */
@Composable
private fun OnboardingV1Header() {
    // A null contentDescription marks the logo as decorative for accessibility services.
    Image(
        modifier = Modifier
            .padding(top = 56.dp)
            .semantics { testTag = "AppLogo" },
        painter = painterResource(id = R.drawable.ic_primary_logo),
        contentDescription = null,
    )

    Text(
        modifier = Modifier.padding(top = 80.dp),
        text = stringResource(R.string.onboarding_v2_welcome),
        color = MaterialTheme.colorScheme.surfaceVariant,
        style = MaterialTheme.typography.rentH5,
    )

    Text(
        modifier = Modifier.padding(top = 8.dp, bottom = 48.dp),
        text = stringResource(R.string.lets_find_your_perfect_place),
        color = MaterialTheme.colorScheme.surfaceVariant,
        lineHeight = 27.sp,
        style = MaterialTheme.typography.rentBody1,
    )
}

@Composable
private fun OnboardingV1LocationSearchBar(
    locationName: String?,
    onSearch: () -> Unit,
) {
    // The modifier order matters: border and clickable come before padding, so the whole 50dp
    // bordered box, including the 15dp start inset, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outline,
                shape = RoundedCornerShape(4.dp)
            )
            .clickable(onClick = onSearch)
            .padding(start = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .size(16.dp),
            painter = painterResource(R.drawable.ic_search),
            contentDescription = stringResource(R.string.search),
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurfaceVariant)
        )
        // Falls back to the generic search label until a location is chosen
        val text = locationName ?: stringResource(R.string.search)
        // weight(1F) gives the text all the width left after the 16dp icon and the 8dp gap.
        Text(
            modifier = Modifier
                .weight(1F)
                .semantics { testTag = "onboarding_v1_location_search_bar" },
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody2
        )
    }
}

@Preview
@Composable
fun OnboardingLocationScreenPreview() {
    PreviewAppTheme {
        // MutableStateFlow(null) previews the unselected state, so the bar shows the search label.
        OnboardingLocationScreen(
            locationFlow = MutableStateFlow(null),
            onDeviceLocationClick = {},
            onSearch = {},
        )
    }
}
