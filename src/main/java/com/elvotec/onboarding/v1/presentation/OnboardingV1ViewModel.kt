package com.elvotec.onboarding.v1.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Location
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OnboardingV1ViewModel(
    private val searchUseCase: SearchUseCase,
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(), ScreenTrackingViewModel {
    /**
     * Holds null until the use case first emits; Lazily starts collecting on the first subscriber
     * and keeps collecting until viewModelScope is cancelled.
     */
    val location: StateFlow<Location?> = searchUseCase.currentSearch
        .map { it.location }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null,
        )

    fun onLocationSelected(location: Location) {
        // The store runs in viewModelScope, so clearing the ViewModel cancels an unfinished write.
        // Stored through the current search, as the search screen does, so the main screen has it
        // at once instead of waiting for the current search to read it back from storage.
        viewModelScope.launch {
            searchUseCase.storeLocation(location)
        }
    }
}
