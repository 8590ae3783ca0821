/*
 * Holds sample data for previews: three listings and a specials banner. The listings copy the
 * shared preview listing and differ only in id and name, e.g. index 0 gives id 3425398, index 2
 * gives 34253100.
 */
package com.elvotec.pdp.ui.features

import com.elvotec.domain.model.Listing
import com.elvotec.pdp.presentation.features.SpecialsData

/**
 * Sample data for the previews of the listing page sections.
 */
internal object LocalPreviewUtils {
    val mockListings: List<Listing> = List(3) { index ->
        PREVIEW_LISTING.copy(
            id = "34253${98 + index}",
            name = "Maple Court Residences ${index + 1}",
        )
    }

    val mockSpecialsData = SpecialsData(
        title = "Special offer",
        specialsMessage = "\$1,500 rent credit. Lease must start before 3/31. Offer valid with a 12 month " +
            "lease. Call for additional offerings.",
    )
}
