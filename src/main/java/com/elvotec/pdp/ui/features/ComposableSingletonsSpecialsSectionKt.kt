/*
 * Holds one stored composable lambda that draws SpecialsSection with a single sample deal and null
 * as the second SpecialsData value.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elvotec.domain.model.ListingDeal
import com.elvotec.pdp.presentation.features.SpecialsData

object ComposableSingletonsSpecialsSectionKt {
  /**
   * The background comes before the padding, so the light gray also fills the 16dp inset around
   * the section.
   */
  internal val `lambda$_684744820`: @Composable () -> Unit = {
    SpecialsSection(SpecialsData(listOf(ListingDeal("$1,500 rent credit. Lease must start before 3/31/2023. Offer valid with a 12 month lease. Call for additional offerings. \"\\$1,500 rent credit. Lease must start before 3/31/2023. Offer valid with a 12 month lease. Call for additional offerings.\"")),
        null), Modifier.background(Color.LightGray).padding(16.dp))
  }
}
