/*
 * Holds two composable lambdas as values that are created once. One feeds fixed
 * HighlightsEnhancedData to HighlightsEnhancedSection. The other feeds a fixed AmenitiesData list
 * to AllAmenitiesView. Both pass empty callbacks, so nothing happens on interaction.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.AmenityWithGroup
import com.elvotec.domain.model.AmenityWithSubCategory
import com.elvotec.domain.model.Filters
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.presentation.features.HighlightsEnhancedData

/**
 * Because background comes before padding, the gray fills the whole area, including the 16 dp
 * inset around the section.
 */
public object ComposableSingletonsHighlightsEnhancedKt {
  /**
   * The four amenities split two per group, Climate Control and Kitchen, with one true and one
   * false flag in each. Filters selects only DISHWASHER. The third argument is an empty list and
   * the last is null.
   */
  internal val `lambda$1615252791`: @Composable () -> Unit = {
    val modifier = Modifier.background(Color.LightGray).padding(16.dp)
    val data = HighlightsEnhancedData(
      listOf(
        AmenityWithGroup("Air Conditioning", "Climate Control", true),
        AmenityWithGroup("Heating", "Climate Control", false),
        AmenityWithGroup("Dishwasher", "Kitchen", true),
        AmenityWithGroup("Microwave", "Kitchen", false),
      ),
      Filters(amenities = listOf(Amenities.DISHWASHER)),
      emptyList(),
      listOf("Air Conditioning", "Swimming Pool", "Pet Friendly", "Gym"),
      null,
    )
    HighlightsEnhancedSection(data, true, {}, modifier)
  }

  /**
   * Nine amenities fall under three categories. The two Additional Features entries have a null
   * sub-category, so the view gets entries both with and without one. No modifier is passed.
   */
  internal val `lambda$-895424453`: @Composable () -> Unit = {
    val data = AmenitiesData(
      listOf(
        AmenityWithSubCategory("Air Conditioning", "Community Features", "Climate Control"),
        AmenityWithSubCategory("Heating", "Community Features", "Climate Control"),
        AmenityWithSubCategory("Hardwood Flooring", "Community Features", "Flooring"),
        AmenityWithSubCategory("Carpet", "Community Features", "Flooring"),
        AmenityWithSubCategory("Dishwasher", "In Unit Features", "Appliances"),
        AmenityWithSubCategory("Microwave", "In Unit Features", "Appliances"),
        AmenityWithSubCategory("Granite Countertops", "In Unit Features", "Surfaces"),
        AmenityWithSubCategory("Swimming Pool", "Additional Features", null),
        AmenityWithSubCategory("Fitness Center", "Additional Features", null),
      ),
    )
    AllAmenitiesView(data, {})
  }
}
