package com.elvotec.onboarding.v2.ui

import com.elvotec.domain.service.TrackingScreenName

/**
 * The destinations of the v2 onboarding graph, each with the screen name its views and clicks are
 * reported under.
 */
sealed class OnboardingV2Screen(
    val route: String,
    val trackingScreenName: TrackingScreenName,
) {
    data object LocationRoute : OnboardingV2Screen("onboarding-v2-location", TrackingScreenName.ONBOARDING_LOCATION_V2)

    // The search has no v2 screen name of its own, so it reports as v1's search does.
    data object LocationSearch : OnboardingV2Screen("onboarding-v2-location-search", TrackingScreenName.ONBOARDING_LOCATION_SEARCH)

    data object BudgetRoute : OnboardingV2Screen("onboarding-v2-budget", TrackingScreenName.ONBOARDING_BUDGET_V2)

    data object RoomsRoute : OnboardingV2Screen("onboarding-v2-rooms", TrackingScreenName.ONBOARDING_ROOMS_V2)

    data object AccountRoute : OnboardingV2Screen("onboarding-v2-account", TrackingScreenName.ONBOARDING_SIGN_IN_V2)

    // Sign-in and sign-up are the account sheets' own forms, so they report the same screens.
    data object SignInRoute : OnboardingV2Screen("onboarding-v2-sign-in", TrackingScreenName.ACCOUNT_SIGN_IN)

    data object SignUpRoute : OnboardingV2Screen("onboarding-v2-sign-up", TrackingScreenName.ACCOUNT_CREATE)
}
