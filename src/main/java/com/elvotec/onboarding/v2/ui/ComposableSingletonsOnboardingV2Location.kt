/*
 * Previews the location screen with no tapped location and only a no-op next action supplied.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsOnboardingV2Location {
    val onboardingV2LocationPreview: @Composable () -> Unit = {
        OnboardingV2LocationScreen(
            tappedLocation = null,
            actions = OnboardingV2Actions(
                nextOnClick = {}
            )
        )
    }
}
