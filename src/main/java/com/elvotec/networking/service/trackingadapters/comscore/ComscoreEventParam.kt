package com.elvotec.networking.service.trackingadapters.comscore

/**
 * value is the comScore label name an event carries.
 */
enum class ComscoreEventParam(val value: String) {
    /**
     * The page category comScore groups view events by; the app sends its screen name.
     */
    Category("ns_category"),
}
