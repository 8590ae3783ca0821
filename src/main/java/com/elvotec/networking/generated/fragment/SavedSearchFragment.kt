/*
 * Holds one saved search as immutable values: its notification flags, name, id, link and filter
 * set, with location, price range and square-foot range grouped into nested classes. It implements
 * Apollo's Fragment.Data, and as data classes these types get structural equality and copy.
 */
package com.elvotec.networking.generated.fragment

import com.apollographql.apollo.api.Fragment
import com.elvotec.networking.generated.type.Amenity
import com.elvotec.networking.generated.type.BathFilter
import com.elvotec.networking.generated.type.BedFilter
import com.elvotec.networking.generated.type.PetPolicyFilter
import com.elvotec.networking.generated.type.PropertyTypeFilter

/**
 * The two notification flags, searchUrl, name, id and location are required, while every filter
 * field after id except location may be null.
 */
data class SavedSearchFragment(
    val notificationEmail: Boolean,
    val notificationPush: Boolean,
    val searchUrl: String,
    val name: String,
    val id: Int,
    val amenities: List<Amenity>?,
    val baths: List<BathFilter>?,
    val beds: List<BedFilter>?,
    val location: Location,
    val moveInDate: String?,
    val petPolicies: PetPolicyFilter?,
    val prices: Prices?,
    val propertyTypes: List<PropertyTypeFilter>?,
    val squareFeet: SquareFeet?,
    val withDeals: Boolean?
) : Fragment.Data {

    /**
     * Every field is nullable, so a Location can carry only some of them, such as a city with no
     * coordinates.
     */
    data class Location(
        val bbox: List<Double>?,
        val city: String?,
        val hood: String?,
        val lat: Double?,
        val lng: Double?,
        val locationSlug: String?,
        val schoolDistrictId: String?,
        val schoolIds: List<String>?,
        val schoolId: String?,
        val state: String?,
        val zip: String?
    )

    /**
     * Both bounds are nullable and set independently, and nothing here checks that min is at most
     * max.
     */
    data class Prices(
        val min: Double?,
        val max: Double?
    )

    /**
     * Prices has the same shape, but these are separate types, so the compiler rejects passing one
     * range where the other is expected.
     */
    data class SquareFeet(
        val min: Double?,
        val max: Double?
    )
}
