/*
 * Supplies one composable value that renders ReportListingSection over a light gray background
 * with 16 dp padding.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.ListingDetail

// Preview content for the report listing section.
internal object ComposableSingletonsReportListingSectionKt {
    /**
     * ListingDetail is built with only its id set. emailAction ignores its three arguments, so
     * triggering the email action has no effect.
     */
    internal val `lambda$-1781633312`: @Composable () -> Unit = {
        ReportListingSection(
            modifier = Modifier.background(Color.LightGray).padding(16.dp),
            listingDetail = ListingDetail(id = ""),
            emailAction = { _, _, _ -> }
        )
    }
}
