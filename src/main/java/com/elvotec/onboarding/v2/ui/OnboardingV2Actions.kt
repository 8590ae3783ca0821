package com.elvotec.onboarding.v2.ui

import com.elvotec.domain.model.Location

/**
 * What an onboarding v2 step can do. A null bar action hides its button, so each step sets only
 * the ones it offers. onNextAsync suspends until its request has finished, so its button shows
 * progress. onSearch and onDeviceLocationClick belong to the location step.
 */
data class OnboardingV2Actions(
    val onBack: (() -> Unit)? = null,
    val onClose: (() -> Unit)? = null,
    val onNext: (() -> Unit)? = null,
    val onNextAsync: (suspend () -> Unit)? = null,
    val onSearch: () -> Unit = {},
    val onDeviceLocationClick: (Location) -> Unit = {},
    val onSkip: (() -> Unit)? = null,
)
