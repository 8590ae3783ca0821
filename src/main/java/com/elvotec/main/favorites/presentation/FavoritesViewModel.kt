/*
 * Backs the saved-listings screen. It exposes the favorites held by FavoritesUseCase as a list and
 * holds the error states required by the favoriting and phone-calling interfaces it implements. It
 * forwards toggle and tour-type requests to the use cases. On construction it sets the tracking
 * context to the saved-listings screen.
 */
package com.elvotec.main.favorites.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsClickLoggingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingError
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.SharingViewModel
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.SavedListing
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FavoritesViewModel(
    override val favoritesUseCase: FavoritesUseCase,
    override val listingsUseCase: ListingsUseCase,
    val leadsUseCase: LeadsUseCase,
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(), FavoritingViewModel, LeadsClickLoggingViewModel, PhoneCallingViewModel,
    SharingViewModel {

    /**
     * Turns the use case's map into its values in iteration order. The upstream is collected only
     * while the UI subscribes, and subscribers see an empty list until the first map arrives.
     */
    val favorites: StateFlow<List<SavedListing>> = favoritesUseCase.favorites
        .map { it.values.toList() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * Both error states start from default-constructed error objects.
     */
    override val favoritesErrorState: MutableStateFlow<FavoritesError> =
        MutableStateFlow(FavoritesError())
    override val phoneCallingErrorState: MutableStateFlow<PhoneCallingError> =
        MutableStateFlow(PhoneCallingError())

    init {
        // Runs once per instance, so tracking events sent afterwards carry this screen as their
        // context.
        trackingUseCase.setContextParameter(TrackingParameterName.SCREEN, TrackingScreenName.SAVED_LISTINGS)
    }

    fun toggleFavorite(listing: Listing) {
        // Runs in viewModelScope, so an unfinished toggle is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            toggleFavoriteAsync(listing)
        }
    }

    fun getSupportedTourType(listing: Listing): SupportedTourType {
        return leadsUseCase.getSupportedTourType(listing)
    }
}
