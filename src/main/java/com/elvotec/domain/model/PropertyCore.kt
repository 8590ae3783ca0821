package com.elvotec.domain.model

/**
 * A core listing is one on the core inventory tier. The tier text is compared ignoring case.
 */
fun Property.isCore(): Boolean = listingTier.equals(CORE_LISTING_TIER, ignoreCase = true)

private const val CORE_LISTING_TIER = "core"
