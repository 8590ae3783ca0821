package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Budget
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType
import kotlinx.datetime.LocalDate

/**
 * The filters sheet: the filters being edited, the budget error if any and how many listings the
 * edited filters would find ([listingCount], 0 while unknown or invalid). A square feet of 0 is no
 * minimum.
 */
data class FiltersUiState(
    val amenities: List<Amenities>? = null,
    val baths: List<Bathrooms> = emptyList(),
    val beds: List<Beds> = emptyList(),
    val budget: Budget = Budget.default,
    val budgetError: BudgetError? = null,
    val count: Int = 0,
    val listingCount: Int = 0,
    val moveInDate: LocalDate? = null,
    val pets: Pets? = null,
    val propertyTypes: List<PropertyType> = emptyList(),
    val sqft: Int = 0,
    val withDeals: Boolean = false,
    val enableShowButton: Boolean = false,
)
