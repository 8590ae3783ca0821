package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo

/**
 * Listing ids are the index as text, "0" and "1"; every other field repeats, so only the id tells
 * the two listings apart.
 */
object `ComposableSingletons$SimilarPropertiesSectionKt` {
  // Two sample listings that share the same pair of photos; both callbacks do nothing
  internal val `lambda$461328544`: @Composable () -> Unit = {
    SimilarPropertiesSection(List(2) { index ->
      Listing(id = index.toString(), baths = "1-2 Baths", beds = "Studio-3 Beds", name = "Southside View",
          photos = listOf(Photo(id = "def567c717a59c5de328b5969a8d936b"), Photo(id = "3bfd88550b303fc2cd1f9398ab48ad24")),
          price = "$1200+", squareFeet = "500-1000 Sqft", unitsAvailable = "7 Units Available")
    },
        {}, {})
  }
}
