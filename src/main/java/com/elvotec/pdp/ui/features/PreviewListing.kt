package com.elvotec.pdp.ui.features

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.PropertyAvailabilityStatus

/**
 * A listing for the previews of the listing page sections.
 */
internal val PREVIEW_LISTING = Listing(
    id = "3425398",
    name = "Maple Court Residences",
    address = "860 Peachtree St NE",
    addressFull = "860 Peachtree St NE, Atlanta, GA 30308",
    bedText = "1 Bed - Studio",
    bathText = "1 Bath",
    price = 1234,
    priceText = "\$1,234",
    availabilityStatus = PropertyAvailabilityStatus.TODAY,
)
