package com.elvotec.main.srp.ui.filters

import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType
import kotlinx.datetime.LocalDate

/**
 * What the filters sheet does with each input; the toggles report the value tapped and the view
 * model decides whether it is added or removed. A null price clears that end of the budget, a null
 * pets the pet policy.
 */
data class FiltersActions(
    val onCancel: () -> Unit,
    val onClearFilters: () -> Unit,
    val onApplyFilters: () -> Unit,
    val onMinPriceChanged: (Int?) -> Unit,
    val onMaxPriceChanged: (Int?) -> Unit,
    val onBedroomValueChanged: (Beds) -> Unit,
    val onBathroomValueChanged: (Bathrooms) -> Unit,
    val onPropertyTypeValueChanged: (PropertyType) -> Unit,
    val onPetsValueChanged: (Pets?) -> Unit,
    val onAmenitiesValueChanged: (Amenities) -> Unit,
    val onMoveInDateChanged: (LocalDate) -> Unit,
    val onAvailableNowChanged: (Boolean) -> Unit,
    val onWithDealsChanged: (Boolean) -> Unit,
    val onSquareFeetChanged: (Int) -> Unit,
)
