package com.elvotec.location.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.utils.StreetViewUseCase
import com.elvotec.domain.model.Property
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The map and street view of one property's location.
 */
class LocationDialogViewModel(
    property: Property,
    streetViewUseCase: StreetViewUseCase,
) : ViewModel() {

    /**
     * A property without coordinates has no place to show, and no street view either.
     */
    val latLng: LatLng? = property.location?.let { location ->
        val lat = location.lat
        val lng = location.lng
        if (lat != null && lng != null) LatLng(lat, lng) else null
    }

    /**
     * False until Google says it has imagery there, so the street tab doesn't offer an empty
     * panorama meanwhile.
     */
    val isStreetViewEnabled: StateFlow<Boolean> = streetViewUseCase.isEnabled(latLng)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
}
