/*
 * Collects the fields of one SavedSearch object into the builder's shared __fields map through
 * property delegates, then wraps that map as a SavedSearchMap in build. Scalar, string and nested
 * map properties are stored directly, while the enum-valued filters go through response adapters.
 * Properties that are never set are simply absent from the map.
 */
package com.elvotec.networking.generated.type

import com.apollographql.apollo.api.BuilderProperty
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DataBuilderDsl
import com.apollographql.apollo.api.ObjectBuilder
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.elvotec.networking.generated.type.adapter.Amenity_ResponseAdapter
import com.elvotec.networking.generated.type.adapter.BathFilter_ResponseAdapter
import com.elvotec.networking.generated.type.adapter.BedFilter_ResponseAdapter
import com.elvotec.networking.generated.type.adapter.PetPolicyFilter_ResponseAdapter
import com.elvotec.networking.generated.type.adapter.PropertyTypeFilter_ResponseAdapter

@DataBuilderDsl
class SavedSearchBuilder(
  customScalarAdapters: CustomScalarAdapters
) : ObjectBuilder<SavedSearchMap>(customScalarAdapters) {
  /**
   * Setting the typename first means every built map carries "SavedSearch", even if the caller
   * assigns no other field.
   */
  init{
    __typename = "SavedSearch"
  }
  /**
   * Delegating to __fields reads and writes the map under the property name, so reading a field
   * that was never assigned fails rather than returning a default.
   */
  private val notificationEmailDelegate = __fields
  var notificationEmail: Boolean by notificationEmailDelegate
  private val notificationPushDelegate = __fields
  var notificationPush: Boolean by notificationPushDelegate
  private val searchUrlDelegate = __fields
  var searchUrl: String by searchUrlDelegate
  private val nameDelegate = __fields
  var name: String by nameDelegate
  private val idDelegate = __fields
  var id: Int by idDelegate
  /**
   * The list and nullable wrappers let this property take null or a list of Amenity values, each
   * encoded by Amenity_ResponseAdapter before it lands in the map.
   */
  private val amenitiesDelegate = BuilderProperty<List<Amenity>?>(Amenity_ResponseAdapter.list().nullable())
  var amenities: List<Amenity>? by amenitiesDelegate
  private val bathsDelegate = BuilderProperty<List<BathFilter>?>(BathFilter_ResponseAdapter.list().nullable())
  var baths: List<BathFilter>? by bathsDelegate
  private val bedsDelegate = BuilderProperty<List<BedFilter>?>(BedFilter_ResponseAdapter.list().nullable())
  var beds: List<BedFilter>? by bedsDelegate
  private val locationDelegate = __fields
  var location: SavedSearchLocationMap by locationDelegate
  private val moveInDateDelegate = __fields
  var moveInDate: String? by moveInDateDelegate
  /**
   * Pet policies hold a single nullable value rather than a list, so no list wrapper is applied.
   */
  private val petPoliciesDelegate = BuilderProperty<PetPolicyFilter?>(PetPolicyFilter_ResponseAdapter.nullable())
  var petPolicies: PetPolicyFilter? by petPoliciesDelegate
  private val pricesDelegate = __fields
  var prices: RangeMap? by pricesDelegate
  private val propertyTypesDelegate = BuilderProperty<List<PropertyTypeFilter>?>(PropertyTypeFilter_ResponseAdapter.list().nullable())
  var propertyTypes: List<PropertyTypeFilter>? by propertyTypesDelegate
  private val squareFeetDelegate = __fields
  var squareFeet: RangeMap? by squareFeetDelegate
  private val withDealsDelegate = __fields
  var withDeals: Boolean? by withDealsDelegate
  /**
   * The map is taken as it stands, so the result reflects only properties assigned before this
   * call.
   */
  override fun build(): SavedSearchMap = SavedSearchMap(__fields)
}
