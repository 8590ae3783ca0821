package com.elvotec.onboarding

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration

/**
 * The two onboarding flows: V1 asks only for the location, V2 adds budget, rooms and an account
 * step.
 */
enum class OnboardingFlow {
    V1,
    V2,
}

/**
 * The remote flag holds "v1" or "v2"; as with the other versioned flags, anything but v2 keeps the
 * original flow.
 */
fun getOnboardingFlow(configuration: Configuration): OnboardingFlow =
    if (configuration.string(RemoteConfigurationKeys.ONBOARDING_FLOW) == "v2") {
        OnboardingFlow.V2
    } else {
        OnboardingFlow.V1
    }
