/*
 * Sealed set of listing card placements, grouped under list and carousel families so that a `when`
 * over the families or objects can be checked for exhaustiveness.
 */
package com.elvotec.base.foundation.composable.features

sealed interface ListingCardType {
	sealed class ListCardType : ListingCardType
	sealed class CarouselCardType : ListingCardType
	
	data object SRPListCard : ListingCardType.ListCardType()
	data object HomeFeedCard : CarouselCardType()
	data object BuildingDetailsPage : ListCardType()
	data object FavoritesListingCard : ListCardType()
	data object SRPMapCard : CarouselCardType()
	data object SimilarListCard : ListCardType()
	data object SimilarPDPCard : CarouselCardType()
	data object SimilarOCLCard : CarouselCardType()
	data object HomeViewAllCard : ListCardType()
  /**
   * Implements the interface directly, so checks for ListCardType or CarouselCardType never match
   * it.
   */
  data object PDPFooterListingCard : ListingCardType
}
