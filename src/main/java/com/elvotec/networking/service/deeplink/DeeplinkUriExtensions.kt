package com.elvotec.networking.service.deeplink

import android.net.Uri

/**
 * AppsFlyer OneLink campaign links, served from the brand's onelink.me subdomain.
 */
internal fun Uri.isOneLinkDeeplink(): Boolean = host?.endsWith("onelink.me", ignoreCase = true) == true

/**
 * Zillow rental pages; like site listing pages, their listing id is the last part of the path.
 */
internal fun Uri.isZillowDeeplink(): Boolean = host?.contains("zillow", ignoreCase = true) == true

/**
 * Apartment Guide paths start with the kind of search or the property type
 * ("apartments/texas/austin", "condos_townhouses/...", "zip/78701", "neighborhoods/...", "p/..."),
 * while site paths start with the state ("texas/austin-apartments").
 */
internal fun Uri.isAGDeeplink(): Boolean {
    if (host?.contains("apartmentguide", ignoreCase = true) == true) return true
    val first = pathSegments.firstOrNull()?.lowercase() ?: return false
    return first in agSearchKinds || first.split("_").all { it in agPropertyTypes }
}

private val agSearchKinds = setOf("p", "zip", "neighborhoods")

private val agPropertyTypes = setOf("apartments", "condos", "townhomes", "townhouses", "houses")
