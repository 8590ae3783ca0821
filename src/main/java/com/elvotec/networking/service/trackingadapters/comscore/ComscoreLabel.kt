package com.elvotec.networking.service.trackingadapters.comscore

/**
 * value is the comScore persistent label name.
 */
enum class ComscoreLabel(val value: String) {
    /**
     * comScore's user-consent label ("cs_ucfr"), which every event must carry.
     */
    UserConsent("cs_ucfr"),
}
