package com.elvotec.networking.service.trackingadapters.comscore

import com.elvotec.domain.service.ConfigurationKey

/**
 * Whether comScore measurement runs at all; off unless a configuration file turns it on.
 */
internal val COMSCORE_KEY_IS_ENABLED = ConfigurationKey("comscore.enabled")

/**
 * The comScore publisher (c2) id the app reports under.
 */
internal val COMSCORE_KEY_PUBLISHER_ID = ConfigurationKey("comscore.publisherId")
