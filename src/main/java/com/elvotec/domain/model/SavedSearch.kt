/*
 * A saved search that can be parcelled, with an equality check that works two ways: against
 * another SavedSearch it compares every field, and against a Search it matches location and filter
 * values. The Search path checks location first (bounding box for map locations, slug otherwise),
 * then each filter through private helpers for ranges, lists and property types, stopping at the
 * first mismatch. These helpers treat null and empty values in particular ways. getFilters turns
 * the stored fields back into a Filters value.
 */
package com.elvotec.domain.model

import android.os.Parcelable

import kotlinx.datetime.LocalDate
import kotlinx.parcelize.Parcelize

import timber.log.Timber

@Parcelize
data class SavedSearch(
    val id: Int,
    val name: String,
    val notificationEmail: Boolean = false,
    val notificationPush: Boolean = false,
    val searchUrl: String = "",
    val amenities: List<Amenities>? = null,
    val baths: List<Bathrooms>? = null,
    val beds: List<Beds>? = null,
    val location: Location,
    val moveInDate: String? = null,
    val petPolicies: Pets? = null,
    val prices: Range? = null,
    val propertyTypes: List<PropertyType> = emptyList(),
    val squareFeet: Range? = null,
    val withDeals: Boolean = false,
    val isImplicit: Boolean = false
) : Parcelable, Comparable<Search> {
    /**
     * Any exception raised while comparing is logged and gives false, so equals never throws.
     */
    override fun equals(other: Any?): Boolean {
        return try {
            when (other) {
                is SavedSearch -> {
                    // The identity shortcut comes first; otherwise every constructor property must
                    // be equal.
                    other === this || (id == other.id && name == other.name &&
                        notificationEmail == other.notificationEmail &&
                        notificationPush == other.notificationPush &&
                        searchUrl == other.searchUrl && amenities == other.amenities &&
                        baths == other.baths && beds == other.beds && location == other.location &&
                        moveInDate == other.moveInDate && petPolicies == other.petPolicies &&
                        prices == other.prices && propertyTypes == other.propertyTypes &&
                        squareFeet == other.squareFeet && withDeals == other.withDeals &&
                        isImplicit == other.isImplicit)
                }
                is Search -> {
                    // locations
                    if (other.location != null) {
                        // Map locations match only by bounding box. Both boxes must be non-empty
                        // and the same size, and each value must equal the one at the same index,
                        // so [1, 2, 3, 4] and [1, 2, 4, 3] do not match.
                        if (other.location.isMapLocation()) {
                            if (location.bbox.isNullOrEmpty() || other.location.bbox.isNullOrEmpty()) {
                                return false
                            }
                            if (location.bbox.size != other.location.bbox.size) {
                                return false
                            }
                            other.location.bbox.forEachIndexed { index, value ->
                                if (location.bbox[index] != value) {
                                    return false
                                }
                            }
                        } else {
                            // Other locations match by slug, and a null slug on either side means
                            // no match, even when both slugs are null.
                            if (location.locationSlug == null || other.location.locationSlug == null) {
                                return false
                            }
                            if (location.locationSlug != other.location.locationSlug) {
                                return false
                            }
                        }
                    } else {
                        // A Search without a location never matches a saved search.
                        return false
                    }

                    // When the Search has no filters, the safe call passes null, so the saved beds
                    // must also be null to match.
                    if (!beds.compare(other.filters?.bedrooms)) {
                        return false
                    }
                    if (!baths.compare(other.filters?.bathrooms)) {
                        return false
                    }
                    if (petPolicies != other.filters?.pets) {
                        return false
                    }
                    // Missing property types on the Search are passed as an empty list, so the
                    // four-type rule below can apply.
                    if (!propertyTypes.comparePropertyTypes(
                            other.filters?.propertyType
                                ?: emptyList()
                        )
                    ) {
                        return false
                    }
                    if (!amenities.compare(other.filters?.amenities)) {
                        return false
                    }
                    // A missing price becomes a default Range(). The range compare treats that
                    // like null when its min and max are both null.
                    if (!prices.compare(other.filters?.price ?: Range())) {
                        return false
                    }
                    if (!squareFeet.compare(other.filters?.squareFeet ?: Range())) {
                        return false
                    }
                    // moveInDate is kept as a string, so it only matches when it equals the
                    // toString form of the Search's date.
                    if (moveInDate != other.filters?.moveInDate?.toString()) {
                        return false
                    }
                    // A missing withDeals on the Search counts as false.
                    if (withDeals != (other.filters?.withDeals ?: false)) {
                        return false
                    }
                    true
                }
                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    /**
     * Fields are folded in with a multiplier of 31, and each null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + notificationEmail.hashCode()
        result = 31 * result + notificationPush.hashCode()
        result = 31 * result + withDeals.hashCode()
        result = 31 * result + isImplicit.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + searchUrl.hashCode()
        result = 31 * result + (amenities?.hashCode() ?: 0)
        result = 31 * result + (baths?.hashCode() ?: 0)
        result = 31 * result + (beds?.hashCode() ?: 0)
        result = 31 * result + location.hashCode()
        result = 31 * result + (moveInDate?.hashCode() ?: 0)
        result = 31 * result + (petPolicies?.hashCode() ?: 0)
        result = 31 * result + (prices?.hashCode() ?: 0)
        result = 31 * result + propertyTypes.hashCode()
        result = 31 * result + (squareFeet?.hashCode() ?: 0)
        return result
    }

    override fun compareTo(other: Search): Int {
        return -1
    }
}

/**
 * A range counts as empty when it is null or has neither bound. If one side is empty and the other
 * is not, the result is false; otherwise min and max are compared directly. For example, null and
 * Range(min = null, max = null) are both empty and have equal null bounds, so the result is true.
 */
private fun Range?.compare(thisRange: Range?): Boolean {
    return try {
        if (isNullOrEmpty(this) && !isNullOrEmpty(thisRange)) {
            return false
        }
        if (!isNullOrEmpty(this) && isNullOrEmpty(thisRange)) {
            return false
        }
        if (this?.min != thisRange?.min) {
            return false
        }
        if (this?.max != thisRange?.max) {
            return false
        }
        true
    } catch (e: Exception) {
        Timber.e(e)
        return false
    }
}

/**
 * Null matches only null. Otherwise the sizes must be equal and each element of the receiver must
 * be in the argument, so order is ignored: [1, 2] matches [2, 1], and [1, 1] also matches [1, 2].
 */
private fun <T> List<T>?.compare(thisList: List<T>?): Boolean {
    if (this == null && thisList != null) {
        return false
    }
    if (this != null && thisList == null) {
        return false
    }
    return try {
        if (this?.size != thisList?.size) {
            return false
        }
        if (this?.any { thisList?.contains(it) == false } == true) {
            return false
        }
        true
    } catch (e: Exception) {
        Timber.e(e)
        false
    }
}

private fun List<PropertyType>?.comparePropertyTypes(otherTypes: List<PropertyType>?): Boolean {
    return try {
        // an empty list is treated as equal to one holding four property types
        if (this.isNullOrEmpty() && otherTypes != null && otherTypes.size == 4) {
            true
        } else if (otherTypes.isNullOrEmpty() && this != null && this.size == 4) {
            true
        } else {
            // Outside the four-type case, this falls back to the list compare, so a null list does
            // not match an empty one.
            return this.compare(otherTypes)
        }
    } catch (e: Exception) {
        Timber.e(e)
        false
    }
}

private fun isNullOrEmpty(range: Range?): Boolean {
    return range == null || (range.max == null && range.min == null)
}


fun SavedSearch.getFilters(): Filters {
    val price = this.prices
    val amenities = this.amenities?.toMutableList()
    val bedrooms = this.beds
    val bathrooms = this.baths
    val squareFeet = this.squareFeet
    val pets = this.petPolicies
    val propertyType = this.propertyTypes.toMutableList()
    // The date is parsed with kotlinx LocalDate.parse, and a string that fails to parse gives null
    // instead of an exception.
    val moveInDate = this.moveInDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
    val withDeals = this.withDeals

    // The arguments are positional, so their order must follow the Filters constructor.
    return Filters(
        price, bedrooms, bathrooms, pets, squareFeet, amenities, propertyType, moveInDate, withDeals
    )
}
