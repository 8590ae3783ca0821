package com.elvotec.domain.usecase

/**
 * The ways a search is loosened to find close matches, in the order they are tried. MaxPrice
 * raises the budget, Bedrooms and Bathrooms drop those filters, and CutoffAndPet drops the
 * remaining secondary filters: square feet, property type, amenities, pets, move-in date and
 * deals.
 */
enum class CloseMatchFilter {
    MaxPrice,
    Bedrooms,
    Bathrooms,
    CutoffAndPet,
}
