/*
 * Gives view models a shared way to save or unsave a listing, publish whether that call failed
 * through a state flow the UI reads, and log a matching tracking event. Toggling reads the stored
 * favorite state first, then goes through the same save path. Resetting puts the error state back
 * to its defaults.
 */
package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

interface FavoritingViewModel {
    val favoritesErrorState: MutableStateFlow<FavoritesError>
    val favoritesUseCase: FavoritesUseCase
    val trackingUseCase: TrackingUseCase

    suspend fun setFavorite(listing: Listing, isFavorite: Boolean, clickType: TrackingClickType? = null) {
        val result: Result<*, *> = when {
            isFavorite -> favoritesUseCase.saveListing(listing)
            else -> favoritesUseCase.removeSavedListing(listing)
        }

        // Replaces any earlier error on every call: the first flag is true when the save or remove
        // failed, and the second is true for removals.
        favoritesErrorState.update { FavoritesError(result is Failure<*>, !isFavorite) }

        // The event is tracked whether or not the call failed.
        trackFavoriteEvent(
            event = if (isFavorite) TrackingEvent.FAVORITE else TrackingEvent.UNFAVORITE,
            listing = listing,
            clickType = clickType
        )
    }

    /**
     * Flips the listing's saved state as it is stored now, e.g. for a heart that shows the stored
     * state rather than a local one.
     */
    suspend fun toggleFavoriteAsync(listing: Listing, clickType: TrackingClickType? = null) {
        // Takes one snapshot of the stored state and sets its opposite.
        setFavorite(listing, !favoritesUseCase.isFavorite(listing).first(), clickType)
    }

    fun resetFavoritesError() {
        favoritesErrorState.update {
            FavoritesError()
        }
    }

    private fun trackFavoriteEvent(
        event: TrackingEvent, listing: Listing, clickType: TrackingClickType? = null
    ) {
        val params = buildMap<TrackingParameterName, Any> {
            put(TrackingParameterName.PROPERTY, listing)
            if (clickType != null) {
                put(TrackingParameterName.CLICK_TYPE, clickType)
            }
        }
        trackingUseCase.trackEvent(event, params)
    }
}
