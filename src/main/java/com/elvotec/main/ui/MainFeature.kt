/*
 * Lists the two main-screen features, HOME_FEED and SRP, as enum constants.
 */
package com.elvotec.main.ui

@Suppress("unused")
enum class MainFeature {
    HOME_FEED,
    SRP,
}
