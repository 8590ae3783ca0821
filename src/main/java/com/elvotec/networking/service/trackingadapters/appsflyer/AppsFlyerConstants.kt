package com.elvotec.networking.service.trackingadapters.appsflyer

import com.elvotec.domain.service.ConfigurationKey

/**
 * The AppsFlyer dev key of the app, from the brand configuration.
 */
internal val APPSFLYER_DEV_KEY = ConfigurationKey("appsflyer.devKey")
