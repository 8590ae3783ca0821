package com.elvotec.domain.service

/**
 * The way a lead reached the property. EMAIL_INTENT is an e-mail sent through the device's mail
 * app rather than through the in-app form.
 */
enum class TrackingLeadType {
    EMAIL,
    EMAIL_INTENT,
    PHONE,
    REQUEST_TOUR,
}
