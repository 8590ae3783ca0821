/*
 * Previews the rooms screen with no-op navigation actions. The bed and bathroom options are empty
 * lists held in state flows. The change callbacks ignore their input, so nothing in the preview
 * ever updates.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.runtime.Composable

import kotlinx.coroutines.flow.MutableStateFlow

internal object ComposableSingletonsOnboardingV2Rooms {
    val onboardingV2RoomsPreview: @Composable () -> Unit = {
        OnboardingV2RoomsScreen(
            actions = OnboardingV2Actions(
                backOnClick = {},
                skipOnClick = {},
                nextOnClick = {},
                logOutOnClick = {}
            ),
            beds = MutableStateFlow(emptyList()),
            bathrooms = MutableStateFlow(emptyList()),
            changeBeds = {},
            changeBaths = {}
        )
    }
}
