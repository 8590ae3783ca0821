package com.elvotec.base.foundation.composable.features

import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

/**
 * Data class containing all action callbacks for ListingCard components.
 *
 * This class groups all callback functions and configuration needed for property card user interactions.
 *
 * @property setFavorite Callback to toggle favorite status - receives listing, new state, and tracking click type
 * @property show3DGallery Callback to show 3D gallery view - receives listing to display
 * @property shareProperty Callback to share property - receives property and tracking click type
 * @property interacted Callback when the user interacts with the card's property
 * @property ctaFactory Factory to retrieve all CTAs for a listing
 * @property breadcrumb The tracking breadcrumb for analytics
 * @property show3DButton Whether to show the 3D gallery button
 * @property closeMapCard Callback to close the map card
 */
data class ListingCardActions(
  val setFavorite: (Listing, Boolean, TrackingClickType?) -> Unit = { _, _, _ -> },
  val show3DGallery: (Listing) -> Unit = {},
  val shareProperty: (Property, TrackingClickType?) -> Unit = { _, _ -> },
  val interacted: (Property) -> Unit = {},
  val ctaFactory: (Listing, TrackingBreadcrumb) -> Map<CTAType, CTAData> = { _, _ -> linkedMapOf() },
  val breadcrumb: TrackingBreadcrumb = TrackingBreadcrumb.SRP_LISTING_CARD,
  val show3DButton: Boolean = true,
  val closeMapCard: () -> Unit = {},
) {
  /**
   * Convenience function to get all CTAs for a listing
   */
  fun getCTAs(listing: Listing): Map<CTAType, CTAData> {
    // Always passes this instance's own breadcrumb, which defaults to SRP_LISTING_CARD, so callers
    // cannot choose a tracking surface per call; copy(breadcrumb = ...) gives another one. The
    // factory runs on every call and nothing is cached. With the default factory the result is an
    // empty map.
    return ctaFactory(listing, breadcrumb)
  }
}
