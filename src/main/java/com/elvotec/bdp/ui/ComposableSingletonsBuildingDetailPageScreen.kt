/*
 * Holds a preview that builds a sample building and shows the detail screen in its loaded state,
 * with default listing actions.
 */
package com.elvotec.bdp.ui

import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.bdp.BuildingDetailPageUiState
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Photo

internal object ComposableSingletonsBuildingDetailPageScreen {

    /**
     * The three photos take their ids "0", "1" and "2" from the list index. The trailing arguments
     * are passed by position: eight empty lambdas, with null in the eighth slot.
     */
    val BuildingDetailPageScreenPreview: @Composable () -> Unit = {
        val building = Building(id = "id",
            address = "860 Peachtree St NE Atlanta, GA, 30308",
            apartmentLabel = "1-3 Bath",
            bedroomsLabel = "Studio-1 Beds",
            displayPrice = "$532+",
            photos = List(3) { index ->
                Photo(
                    id = index.toString()
                )
            },
        )


        BuildingDetailPageScreen(
            uiState =  BuildingDetailPageUiState.Loaded(building),
            listingActions = ListingCardActions(),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            null,
            {}
        )
    }
}
