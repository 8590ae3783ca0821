package com.elvotec.base.foundation.utils

import com.elvotec.domain.service.TrackingService
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Whether Google has Street View imagery at a location, so the location dialog offers its Street
 * tab only where there is something to show.
 */
class StreetViewUseCase(private val trackingService: TrackingService) {

    /**
     * Emits once; a lookup that fails (e.g. no network) is reported and counts as no imagery. A null
     * location emits nothing.
     */
    fun isEnabled(latLng: LatLng?): Flow<Boolean> = flow { streetViewIsEnabled(latLng) }
        .catch { throwable ->
            trackingService.trackException(throwable)
            emit(false)
        }
}
