/*
 * Holds one maximum-price budget and writes it into the shared search filters, where 0 means no
 * budget. Each public action launches on viewModelScope, sets _selected, sometimes tracks a click,
 * then calls updateFilters. updateFilters reads the current search and stores filters rebuilt from
 * the selected value.
 */
package com.elvotec.onboarding.v2.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Range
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

class OnboardingV2BudgetViewModel(
    private val searchUseCase: SearchUseCase,
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(),
    ScreenTrackingViewModel {
    val quickSelectValues: List<Int> = listOf(1000, 1200, 1500, 2000, 2500, 3000)
    /**
     * Seeded once from the current search, e.g. a stored max of 1499.9 truncates to 1499; missing
     * filters, price or max give 0.
     */
    private val _selected =
        MutableStateFlow(
            searchUseCase.currentSearch.value.filters
                ?.price
                ?.max
                ?.toInt() ?: 0,
        )
    val selected: StateFlow<Int> = _selected.asStateFlow()

    init {
        observeFilters()
    }

    fun onSelectValue(value: Int) {
        viewModelScope.launch {
            // Only a changed value is tracked, but filters are still rewritten afterwards even
            // when the value is unchanged.
            if (value != selected.value) {
                _selected.update { value }
                trackingUseCase.trackEvent(
                    TrackingEvent.BUTTON_CLICK,
                    mapOf(
                        TrackingParameterName.CLICK_TYPE to TrackingClickType.MAX_PRICE,
                        TrackingParameterName.SCREEN to TrackingScreenName.ONBOARDING_BUDGET_V2,
                        TrackingParameterName.CLICK_TEXT to value.toString(),
                    ),
                )
            }
            updateFilters()
        }
    }

    fun onQuickSelectValue(value: Int) {
        viewModelScope.launch {
            // Tapping the already selected quick value deselects it
            if (value == selected.value) {
                _selected.update { 0 }
            } else {
                _selected.update { value }
                trackingUseCase.trackEvent(
                    TrackingEvent.BUTTON_CLICK,
                    mapOf(
                        TrackingParameterName.CLICK_TYPE to TrackingClickType.QUICK_SELECT_BUDGET,
                        TrackingParameterName.SCREEN to TrackingScreenName.ONBOARDING_BUDGET_V2,
                        TrackingParameterName.CLICK_TEXT to value.toString(),
                    ),
                )
            }
            updateFilters()
        }
    }

    fun updateValue(value: Int?) {
        viewModelScope.launch {
            val currentValue = selected.value
            // A null value clears the budget to 0; an equal non-null value leaves state alone, and
            // filters are stored either way.
            if (value == null || value != currentValue) {
                value?.let {
                    _selected.update { value }
                } ?: _selected.update { 0 }
            }
            updateFilters()
        }
    }

    fun clearBudget() {
        viewModelScope.launch {
            _selected.update { 0 }
            updateFilters()
        }
    }

    /**
     * Collects currentSearch for the ViewModel's lifetime but does nothing with emissions, so
     * selected is not refreshed when the search changes elsewhere.
     */
    private fun observeFilters() {
        viewModelScope.launch {
            searchUseCase.currentSearch.collect { search ->
                // Nothing to do
            }
        }
    }

    /**
     * Chooses one of four cases from selected and the stored filters; a negative selection matches
     * none, so nothing is stored.
     */
    private suspend fun updateFilters() {
        val filters = searchUseCase.currentSearch.value.filters
        when {
            (selected.value > 0 && filters != null) -> {
                // For example, selected 1500 with existing filters keeps their other fields and
                // replaces price with a Range built with only max set to 1500.0.
                searchUseCase.storeFilters(
                    filters.copy(
                        price =
                            Range(
                                max = selected.value.toDouble(),
                            ),
                    ),
                )
            }
            (selected.value > 0 && filters == null) -> {
                // No filters yet, so a new Filters is created carrying only the price range.
                searchUseCase.storeFilters(
                    Filters(
                        price =
                            Range(
                                max = selected.value.toDouble(),
                            ),
                    ),
                )
            }
            (selected.value == 0 && filters == null) -> {
                // No budget and no filters stores null.
                searchUseCase.storeFilters(null)
            }
            (selected.value == 0 && filters != null) -> {
                // Drops the price; if nothing else remains, null is stored instead of an empty
                // Filters.
                filters
                    .copy(
                        price = null,
                    ).let { filtersToBeSaved ->
                        searchUseCase.storeFilters(
                            if (!filtersToBeSaved.isEmpty) {
                                filtersToBeSaved
                            } else {
                                null
                            },
                        )
                    }
            }
        }
    }
}
