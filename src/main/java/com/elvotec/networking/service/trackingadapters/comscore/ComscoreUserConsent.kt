package com.elvotec.networking.service.trackingadapters.comscore

/**
 * value is what comScore expects in the consent label: "1" granted, "0" refused, and the empty
 * string while the user has not decided.
 */
enum class ComscoreUserConsent(val value: String) {
    Yes("1"),
    No("0"),
    Unknown(""),
}
