/*
 * Viewed listing references returned together with a separate total count.
 */
package com.elvotec.domain.model

data class ViewedListingsResponse(
    val viewedListings: List<ViewedListingReference>,
    val total: Int,
)
