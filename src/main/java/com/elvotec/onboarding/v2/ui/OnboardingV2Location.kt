/*
 * Builds the first onboarding step, where the user picks a location either by tapping a search bar
 * or by using the device's location. OnboardingV2LocationScreen wraps its content in
 * OnboardingV2Scaffold as step 1 and sets nextEnabled only when a location is non-null. It creates
 * one SnackbarHostState and hands the same instance to the scaffold and to
 * OnboardingDeviceLocation, so snackbars raised by the device-location control show in the
 * scaffold's host. The screen keeps no location state of its own: it displays whatever location
 * the caller passes and reports user taps only through the callbacks in actions.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.OrSeparator
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody1
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.model.Location
import com.elvotec.location.ui.OnboardingDeviceLocation

@Composable
fun OnboardingV2LocationScreen(
    location: Location?,
    actions: OnboardingV2Actions
) {
    // Remembered so the scaffold and the device-location control keep sharing one host across
    // recompositions instead of each recomposition creating a new one.
    val snackbarState = remember { SnackbarHostState() }

    OnboardingV2Scaffold(
        snackbarHostState = snackbarState,
        actions = actions,
        step = 1,
        nextEnabled = location != null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OnboardingV2Header()

            OnboardingV2Question(question = stringResource(R.string.where_are_you_looking))

            Spacer(modifier = Modifier.height(24.dp))

            // Only the location's name is shown; choosing a location happens through
            // actions.onSearch, and the new value arrives back as the location parameter.
            OnboardingV2LocationSearchBar(
                locationName = location?.name, onSearch = actions.onSearch
            )

            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.enter_cities_neighborhoods_zip),
                style = MaterialTheme.typography.rentBody2,
                lineHeight = 24.sp,
                color = MaterialTheme.colorScheme.surfaceVariant,
            )

            Spacer(modifier = Modifier.height(24.dp))

            OrSeparator()

            Spacer(modifier = Modifier.height(24.dp))

            // Receives the same snackbarState as the scaffold, so its messages appear in the
            // scaffold's snackbar host.
            OnboardingDeviceLocation(
                snackbarHostState = snackbarState,
                onDeviceLocationClick = actions.onDeviceLocationClick,
            )
        }
    }
}

/**
 * Declares no container of its own, so the logo and both texts are laid out directly in the
 * caller's Column; the null contentDescription marks the logo as decorative.
 */
@Composable
private fun OnboardingV2Header() {
    Image(
        painter = painterResource(id = R.drawable.ic_simple_logo),
        contentDescription = null,
        modifier = Modifier.padding(top = 24.dp)
    )

    Text(
        modifier = Modifier.padding(top = 32.dp),
        text = stringResource(R.string.onboarding_v2_welcome),
        style = MaterialTheme.typography.rentH5,
        color = MaterialTheme.colorScheme.surfaceVariant,
    )

    Text(
        modifier = Modifier.padding(
            top = 8.dp, bottom = 56.dp
        ),
        text = stringResource(R.string.onboarding_v2_welcome_description),
        style = MaterialTheme.typography.rentBody1,
        color = MaterialTheme.colorScheme.surfaceVariant,
        lineHeight = 27.sp
    )
}

@Composable
private fun OnboardingV2LocationSearchBar(
    locationName: String?,
    onSearch: () -> Unit
) {
    // Acts as a button styled like a search field rather than an editable text field: tapping
    // anywhere in the row calls onSearch.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .border(
                1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(4.dp)
            )
            .clickable(onClick = onSearch)
            .padding(start = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_search),
            stringResource(R.string.search),
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant)
        )

        Text(
            modifier = Modifier.weight(1f),
            text =  locationName ?: stringResource(id = R.string.search),
            style = MaterialTheme.typography.rentBody2,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Shows only the filled-in search bar inside the scaffold, using default actions and no-op
 * callbacks.
 */
@Preview
@Composable
private fun OnboardingV2Step1ScreenPreview() {
    PreviewAppTheme {
        OnboardingV2Scaffold(
            snackbarHostState = remember { SnackbarHostState() },
            actions = OnboardingV2Actions(),
            step = 1
        ) {
            OnboardingV2LocationSearchBar(
                locationName = "Portland, OR", onSearch = {}
            )
        }
    }
}
