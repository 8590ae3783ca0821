/*
 * Input for viewed listings. Optional fields default to Absent and are left out, unlike
 * Present(null).
 */
package com.elvotec.networking.generated.type

import com.apollographql.apollo.api.Optional

data class ViewedListingInput(
  val count: Int,
  val daysSinceLastViewed: Optional<Int?> = Optional.Absent,
  val excludedListingId: Optional<String?> = Optional.Absent,
  val excludedBuildingId: Optional<String?> = Optional.Absent,
  val zutronId: String
)
