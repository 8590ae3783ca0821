/*
 * Maps the saved-search GraphQL fragment into the domain SavedSearch and builds the create and
 * update inputs sent back to the server. Optional.absent leaves a field out of the request, while
 * Optional.present sends it even when its value is null.
 */
package com.elvotec.networking.extensions

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.User
import com.elvotec.networking.generated.fragment.SavedSearchFragment
import com.elvotec.networking.generated.type.SavedSearchCreateInput
import com.elvotec.networking.generated.type.SavedSearchUpdateInput

/**
 * Null entries inside the baths and beds lists are dropped. Missing property types become an empty
 * filter, and a null withDeals reads as false.
 */
fun SavedSearchFragment.asSavedSearch(): SavedSearch {
    return SavedSearch(
        id = id,
        name = name,
        notificationEmail = notificationEmail,
        notificationPush = notificationPush,
        searchUrl = searchUrl,
        amenities = amenities?.asAmenities(),
        baths = baths?.mapNotNull { it?.asBathroom() },
        beds = beds?.mapNotNull { it?.asBedrooms() },
        location = location.asLocation(),
        moveInDate = moveInDate,
        petPolicies = petPolicies?.asPets(),
        prices = prices?.asRange(),
        propertyTypes = propertyTypes?.asPropertyTypeFilter().orEmpty(),
        squareFeet = squareFeet?.asRange(),
        withDeals = withDeals ?: false
    )
}

fun savedSearchCreateInput(
    user: User,
    location: Location,
    filters: Filters?,
    isImplicit: Boolean,
    notificationsPushOptedIn: Boolean,
    useBbox: Boolean = false
): SavedSearchCreateInput {
    // Email alerts are requested only for an explicit search by a user with a non-blank email:
    // isImplicit true, or an email of " ", gives false. firstName falls back to fullName when
    // givenName is null. locationSearchTypes is always present, so a null type is sent as an
    // explicit null rather than left out. withDeals is sent only when true; false and null are
    // both omitted.
    return SavedSearchCreateInput(
        fastSearchAlertNotify = !isImplicit && !user.email.isNullOrBlank(),
        fastSearchPushNotify = notificationsPushOptedIn,
        authenticate = Optional.absent(),
        searchUrl = Optional.presentIfNotNull(location.seoPath),
        email = Optional.presentIfNotNull(user.email),
        firstName = Optional.presentIfNotNull(user.givenName ?: user.fullName),
        lastName = Optional.presentIfNotNull(user.familyName),
        userId = user.zid,
        utm = Optional.absent(),
        amenities = Optional.presentIfNotNull(filters?.amenities?.toAmenity()),
        impression = Optional.absent(),
        baths = Optional.presentIfNotNull(filters?.bathrooms?.toBathFilter()),
        beds = Optional.presentIfNotNull(filters?.bedrooms?.toBedFilter()),
        location = location.toLocationInput(useBbox),
        locationSearchTypes = Optional.present(location.type?.toLocationSearchTypes()),
        moveInDate = Optional.presentIfNotNull(filters?.moveInDate?.toString()),
        petPolicies = Optional.presentIfNotNull(filters?.pets?.toPetPolicyFilter()),
        price = Optional.presentIfNotNull(filters?.price?.toRangeInput()),
        propertyTypes = Optional.presentIfNotNull(filters?.propertyType?.toPropertyTypeFilter()),
        squareFeet = Optional.presentIfNotNull(filters?.squareFeet?.toRangeInput()),
        withDeals = Optional.presentIfNotNull(filters?.withDeals.takeIf { it == true }),
    )
}

fun savedSearchUpdateInput(
    zid: String,
    email: String?,
    id: Int,
    name: String,
    notificationEmail: Boolean,
    notificationPush: Boolean,
): SavedSearchUpdateInput {
    // Both notification flags are always sent, so false switches a channel off rather than leaving
    // it unchanged. A null email is left out, and because name is non-null, presentIfNotNull
    // always includes it.
    return SavedSearchUpdateInput(
        zid = zid,
        id = id,
        email = Optional.presentIfNotNull(email),
        newsletters = Optional.absent(),
        notificationPush = Optional.present(notificationPush),
        notificationEmail = Optional.present(notificationEmail),
        name = Optional.presentIfNotNull(name),
    )
}

//region Private
private fun SavedSearchFragment.Location.asLocation(): Location {
    // requireNoNulls throws IllegalArgumentException if bbox holds a null element. The domain
    // location has no school or neighborhood fields; the slug already names such a place.
    return Location(
        bbox = bbox?.requireNoNulls(),
        city = city,
        lat = lat,
        lng = lng,
        stateAbbr = state,
        locationSlug = locationSlug,
        zip = zip,
    )
}

/**
 * SquareFeet and Prices are separate generated types that both carry min and max, so each needs
 * its own copy of this conversion.
 */
private fun SavedSearchFragment.SquareFeet.asRange(): Range {
    return Range(this.min, this.max)
}

private fun SavedSearchFragment.Prices.asRange(): Range {
    return Range(this.min, this.max)
}
//endregion
