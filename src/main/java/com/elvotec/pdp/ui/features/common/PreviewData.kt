package com.elvotec.pdp.ui.features.common

import com.elvotec.pdp.presentation.features.SpecialsData

/**
 * Sample data for the previews of the shared listing page views.
 */
internal object PreviewData {
    val specialsData = SpecialsData(
        title = "Hot deal",
        specialsMessage = "Two months free on a 13 month lease when you move in before the end of the month.",
    )
}
