package com.elvotec.base.foundation.utils

import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Pets

/**
 * Test tag of a bedroom filter button, e.g. "beds_two_bedroom".
 */
fun getBedsTestTag(beds: Beds): String = "beds_${beds.name.lowercase()}"

/**
 * Test tag of a pet filter button, e.g. "pets_cats_ok".
 */
fun getPetsTestTag(pets: Pets): String = "pets_${pets.name.lowercase()}"

/**
 * Prefix of a listing card's tags, so the same row can be told apart on the list, the map and the
 * other card surfaces ("srp" + "_item_listing_name" on the result list).
 */
fun getListingNameTestTag(listingCardType: ListingCardType): String = when (listingCardType) {
    ListingCardType.SRPListCard -> "srp"
    ListingCardType.SRPMapCard -> "map"
    ListingCardType.HomeFeedCard -> "home_feed"
    ListingCardType.HomeViewAllCard -> "home_view_all"
    ListingCardType.FavoritesListingCard -> "favorites"
    ListingCardType.BuildingDetailsPage -> "bdp"
    ListingCardType.SimilarListCard -> "similar_list"
    ListingCardType.SimilarPDPCard -> "similar_pdp"
    ListingCardType.SimilarOCLCard -> "similar_ocl"
    ListingCardType.PDPFooterListingCard -> "pdp_footer"
}
