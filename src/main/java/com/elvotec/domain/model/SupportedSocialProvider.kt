package com.elvotec.domain.model

/**
 * Social sign-in providers the app supports. The constant name is what tracking reports as the
 * identity type.
 */
enum class SupportedSocialProvider {
    Google,
}
