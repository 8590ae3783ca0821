/*
 * Keeps the filter screen's editable search filters in one state flow, turns each value into a
 * form with an optional budget error, and combines that form with a debounced listing count into
 * the screen state. Each setter replaces the filters with a changed copy through update, and the
 * derived flows recompute from it. The price setters record which budget field was edited before
 * updating, because toForm reads that field to decide where a min-over-max error belongs. Init
 * loads the current search's filters once, applyFilters stores them and sends a tracking event,
 * and clearFilters resets to defaults and sends another.
 */
package com.elvotec.main.srp.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R
import com.elvotec.base.foundation.extensions.isAG
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Budget
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class FiltersViewModel(
    private val searchUseCase: SearchUseCase,
    private val listingUseCase: ListingsUseCase,
    override val trackingUseCase: TrackingUseCase
) : ViewModel(), ScreenTrackingViewModel {

    /**
     * Written by setMinPrice and setMaxPrice before they update filters, so toForm, running on the
     * new value, sees the field just edited. While it is still null, a min at or above max yields
     * no error.
     */
    private var lastEditedBudgetField: BudgetField? = null

    /**
     * The single source for the form and the UI state, each setter swaps in a modified copy rather
     * than mutating it.
     */
    private val filters = MutableStateFlow(Filters())

    /**
     * Cold flow, so each collector, including both inputs of the combine in uiState, runs toForm
     * separately.
     */
    private val form: Flow<FilterForm> =
        filters.map { toForm(it) }

    // Listing count for valid filter forms only; failures count as zero
    private val listingCountFlow: Flow<Int> = form
        .debounce(300L)
        .filter { form -> !form.hasError() }
        .map { it.filters }
        .distinctUntilChanged()
        .mapLatest { filters ->
            when (val result = listingUseCase.getListingsCountByFilter(filters)) {
                is Success -> result.value
                is Failure -> 0
            }
        }
        .onStart { emit(0) }

    val uiState: StateFlow<FiltersUiState> = combine(form, listingCountFlow) { form, count ->
        val filters = form.filters
        val hasError = form.hasError()
        // listingCountFlow drops forms with errors and would keep showing the last valid count, so
        // the count is forced to zero here, which also disables the show button. For example,
        // after min 2000 and max 1000 the screen shows 0 instead of the earlier result.
        val listingCount = if (hasError) 0 else count

        FiltersUiState(
            amenities = filters.amenities,
            baths = filters.bathrooms ?: emptyList(),
            beds = filters.bedrooms ?: emptyList(),
            budget = Budget.default.getBudget(
                filters.price?.min?.toInt() ?: 0,
                filters.price?.max?.toInt() ?: 0
            ),
            budgetError = form.budgetError,
            count = filters.count,
            listingCount = listingCount,
            moveInDate = filters.moveInDate,
            pets = filters.pets,
            propertyTypes = filters.propertyType ?: emptyList(),
            sqft = filters.squareFeet?.min?.toInt() ?: 0,
            withDeals = filters.withDeals,
            enableShowButton = listingCount > 0
        )
    }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            FiltersUiState()
        )

    /**
     * The max <= 0 case is checked first, so a max of 0 is always flagged on the max field, even
     * with no min. Otherwise min >= max is an error, equal values included, placed on the last
     * edited field: min 1500 and max 1200 gives the min message after editing min, the max message
     * after editing max. Prices are truncated by toInt, so 1200.7 and 1200.2 compare as equal.
     */
    fun toForm(filters: Filters): FilterForm {
        val min = filters.price?.min?.toInt()
        val max = filters.price?.max?.toInt()

        return FilterForm(
            filters, when {
                max != null && max <= 0 -> {
                    BudgetError(BudgetField.MAX, R.string.budget_error_max_lower_than_min)
                }

                min != null && max != null && min >= max -> {
                    when (lastEditedBudgetField) {
                        BudgetField.MAX -> BudgetError(
                            BudgetField.MAX,
                            R.string.budget_error_max_lower_than_min
                        )

                        BudgetField.MIN -> BudgetError(
                            BudgetField.MIN,
                            R.string.budget_error_min_greater_than_max
                        )

                        else -> null
                    }
                }

                else -> {
                    null
                }
            }
        )
    }

    init {
        // Takes only the first emission of the current search; a null filters value falls back to
        // defaults, replacing whatever filters holds when it completes.
        viewModelScope.launch {
            filters.value = searchUseCase.currentSearch
                .map { it.filters }
                .first() ?: Filters()
        }
    }

    /**
     * A null price clears only the min; the existing max is kept.
     */
    fun setMinPrice(minPrice: Int?) {
        lastEditedBudgetField = BudgetField.MIN
        filters.update { current ->
            current.copy(
                price = Range(
                    min = minPrice?.toDouble(),
                    max = current.price?.max
                )
            )
        }
    }

    fun setMaxPrice(maxPrice: Int?) {
        lastEditedBudgetField = BudgetField.MAX
        filters.update { current ->
            current.copy(
                price = Range(
                    min = current.price?.min,
                    max = maxPrice?.toDouble()
                )
            )
        }
    }

    /**
     * Toggles the bedroom; unlike property types and amenities, an emptied list stays an empty
     * list instead of becoming null.
     */
    fun onSelectBedroom(beds: Beds) {
        filters.update { current ->
            val bedrooms = current.bedrooms ?: emptyList()

            current.copy(
                bedrooms = if (beds in bedrooms) bedrooms - beds
                else bedrooms + beds
            )
        }
    }

    fun onSelectBathroom(bath: Bathrooms) {
        filters.update { current ->
            val bathrooms = current.bathrooms ?: emptyList()

            current.copy(
                bathrooms =
                    if (bath in bathrooms) bathrooms - bath
                    else bathrooms + bath
            )
        }
    }

    fun onSelectSquareFeet(sqft: Int) {
        filters.update { current ->
            val min = if (sqft > 0) sqft.toDouble() else null
            current.copy(
                squareFeet = current.squareFeet?.copy(min = min) ?: Range(min = min)
            )
        }
    }

    fun onSelectTour(selected: Boolean) {
        filters.update { current ->
            val updatedAmenities = (current.amenities ?: emptyList()).let { amenities ->
                when {
                    // Deselecting removes the amenity, selecting adds it only when absent, and an
                    // emptied list is stored as null.
                    !selected -> amenities - Amenities.VIRTUAL_TOURS
                    Amenities.VIRTUAL_TOURS !in amenities -> amenities + Amenities.VIRTUAL_TOURS
                    else -> amenities
                }
            }

            current.copy(amenities = updatedAmenities.takeIf { it.isNotEmpty() })
        }
    }

    /**
     * Null clears the pet filter.
     */
    fun onSelectPets(pets: Pets?) {
        filters.update { current ->
            current.copy(pets = pets)
        }
    }

    fun onSelectPropertyType(type: PropertyType) {
        filters.update { current ->
            val propertyTypes = current.propertyType ?: emptyList()
            val updatedTypes =
                if (type in propertyTypes) propertyTypes - type
                else propertyTypes + type

            current.copy(propertyType = updatedTypes.takeIf { it.isNotEmpty() })
        }
    }

    fun onSelectAmenity(amenity: Amenities) {
        filters.update { current ->
            val amenities = current.amenities ?: emptyList()
            val updatedAmenities =
                if (amenity in amenities) amenities - amenity
                else amenities + amenity

            current.copy(amenities = updatedAmenities.takeIf { it.isNotEmpty() })
        }
    }

    fun onSelectMoveInDate(date: LocalDate?) {
        // Choosing a date, or clearing it with null, always drops AVAILABLE_NOW; with
        // onSelectAvailableNow clearing the date, the two options never stay set together.
        filters.update { current ->
            val updatedAmenities =
                current.amenities?.minus(Amenities.AVAILABLE_NOW)?.takeIf { it.isNotEmpty() }
            current.copy(amenities = updatedAmenities, moveInDate = date)
        }
    }

    fun onSelectAvailableNow(selected: Boolean) {
        filters.update { current ->
            val amenities = current.amenities ?: emptyList()
            // distinct keeps a repeated selection from adding a second AVAILABLE_NOW, and also
            // collapses any other duplicates already in the list.
            val updatedAmenities = if (selected) {
                (amenities + Amenities.AVAILABLE_NOW).distinct()
            } else {
                amenities - Amenities.AVAILABLE_NOW
            }
            val moveInDate = if (selected) null else current.moveInDate

            current.copy(
                amenities = updatedAmenities.takeIf { it.isNotEmpty() },
                moveInDate = moveInDate
            )
        }
    }

    fun onSelectWithDeals(selected: Boolean) {
        filters.update { it.copy(withDeals = selected) }
    }

    suspend fun applyFilters() {
        // Empty filters are stored as null, and then the refinements parameter is sent as an empty
        // string.
        val filters = this.filters.value.takeIf { !it.isEmpty }
        searchUseCase.storeFilters(filters)
        val refinements = filters?.toRefinements(isAG()) ?: ""
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.APPLY_FILTERS,
                TrackingParameterName.SCREEN to TrackingScreenName.FILTERS,
                TrackingParameterName.REFINEMENTS to refinements
            )
        )
    }

    fun clearFilters() {
        // lastEditedBudgetField keeps its value across the reset, so the next min >= max error
        // still goes to the last edited field until a price is edited again.
        filters.value = Filters()
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.CLEAR_FILTERS,
                TrackingParameterName.SCREEN to TrackingScreenName.FILTERS
            )
        )
    }
}
