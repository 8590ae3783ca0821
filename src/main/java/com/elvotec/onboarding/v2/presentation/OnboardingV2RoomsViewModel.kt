/*
 * Holds the onboarding rooms step's bedroom and bathroom selections as two state flows, seeded
 * from the current search filters. Each tap toggles one option, logs a button-click tracking event
 * with a matching sub-type, and writes both lists back into the search filters through the search
 * use case. A collector started in init copies every later search emission back into the two
 * flows. This keeps the local selections and the stored filters mirroring each other.
 */
package com.elvotec.onboarding.v2.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Filters
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnboardingV2RoomsViewModel(
    private val searchUseCase: SearchUseCase,
    override val trackingUseCase: TrackingUseCase
) : ViewModel(), ScreenTrackingViewModel {

    /**
     * Seeded right away so the first read already shows the stored selection before the collector
     * runs; null filters give an empty list.
     */
    private val _selectedBeds = MutableStateFlow(searchUseCase.currentSearch.value.filters?.bedrooms ?: emptyList())
    val selectedBeds: StateFlow<List<Beds>> = _selectedBeds.asStateFlow()

    private val _selectedBaths = MutableStateFlow(searchUseCase.currentSearch.value.filters?.bathrooms ?: emptyList())
    val selectedBaths: StateFlow<List<Bathrooms>> = _selectedBaths.asStateFlow()

    init {
        observeFilters()
    }

    fun onSelectBeds(beds: Beds) {
        // Toggles membership: tapping STUDIO when the list is [STUDIO, ONE_BEDROOM] leaves
        // [ONE_BEDROOM], and tapping it again appends it at the end.
        _selectedBeds.update { currentList ->
            if (currentList.contains(beds)) {
                currentList - beds
            } else {
                currentList + beds
            }
        }

        // Exhaustive over Beds, so a new enum value will not compile until it is given a tracking
        // sub-type.
        val subType = when (beds) {
            Beds.STUDIO -> TrackingClickSubType.STUDIO
            Beds.ONE_BEDROOM -> TrackingClickSubType.ONE_BEDROOM
            Beds.TWO_BEDROOM -> TrackingClickSubType.TWO_BEDROOM
            Beds.THREE_BEDROOM -> TrackingClickSubType.THREE_BEDROOM
            Beds.FOUR_OR_MORE_BEDROOMS -> TrackingClickSubType.FOUR_OR_MORE_BEDROOMS
        }

        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.BEDS,
                TrackingParameterName.SCREEN to TrackingScreenName.ONBOARDING_ROOMS_V2,
                TrackingParameterName.CLICK_SUB_TYPE to subType
            )
        )

        // Runs after the local toggle so that the stored filters receive the updated list.
        updateFilters()
    }

    fun onSelectBaths(bathrooms: Bathrooms) {
        _selectedBaths.update { currentList ->
            if (currentList.contains(bathrooms)) {
                currentList - bathrooms
            } else {
                currentList + bathrooms
            }
        }

        // Exhaustive over Bathrooms, so a new enum value needs its own tracking sub-type here.
        val subType = when (bathrooms) {
            Bathrooms.ONE_BATHROOM -> TrackingClickSubType.ONE_BATHROOM
            Bathrooms.TWO_BATHROOM -> TrackingClickSubType.TWO_BATHROOM
            Bathrooms.THREE_OR_MORE_BATHROOMS -> TrackingClickSubType.THREE_OR_MORE_BATHROOMS
        }

        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.BATHS,
                TrackingParameterName.SCREEN to TrackingScreenName.ONBOARDING_ROOMS_V2,
                TrackingParameterName.CLICK_SUB_TYPE to subType
            )
        )

        updateFilters()
    }

    /**
     * Clears both selections without tracking, then stores the result like a tap does.
     */
    fun clearRooms() {
        _selectedBeds.update { emptyList() }
        _selectedBaths.update { emptyList() }

        updateFilters()
    }

    private fun observeFilters() {
        viewModelScope.launch {
            // Overwrites the local selections with whatever the search holds, including changes
            // made elsewhere; a null filter set clears both lists.
            searchUseCase.currentSearch.collect { search ->
                _selectedBeds.update { search.filters?.bedrooms ?: emptyList() }
                _selectedBaths.update { search.filters?.bathrooms ?: emptyList() }
            }
        }
    }

    private fun updateFilters() {
        viewModelScope.launch {
            // Starts from the existing filters so fields other than bedrooms and bathrooms are
            // kept; when no filters exist, a default Filters() is used.
            val filters = searchUseCase.currentSearch.value.filters ?: Filters()

            filters.copy(
                bedrooms = selectedBeds.value,
                bathrooms = selectedBaths.value
            ).let { updatedFilters ->
                // An empty filter set is stored as null
                searchUseCase.storeFilters(updatedFilters.takeUnless { it.isEmpty })
            }
        }
    }
}
