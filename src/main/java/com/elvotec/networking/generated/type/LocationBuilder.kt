/*
 * Builds a LocationMap for an Apollo data builder: each property setter writes into the inherited
 * __fields map, and build() wraps that map in a LocationMap. Most fields are stored directly,
 * while geoType and shapeFile go through adapters.
 */
package com.elvotec.networking.generated.type

import com.apollographql.apollo.api.BuilderProperty
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DataBuilderDsl
import com.apollographql.apollo.api.ObjectBuilder
import com.apollographql.apollo.api.nullable
import com.elvotec.networking.apollo.adapters.RentGeoJSONAdapter
import com.elvotec.networking.generated.type.adapter.LocationSearchTypes_ResponseAdapter

@DataBuilderDsl
class LocationBuilder(
  customScalarAdapters: CustomScalarAdapters,
) : ObjectBuilder<LocationMap> (customScalarAdapters) {
  init {
    // Preset here so every built map carries the GraphQL type name Location.
    this.__typename = "Location"
  }

  var `city`: String? by __fields

  var `geoId`: String? by __fields

  /**
   * The enum passes through the LocationSearchTypes response adapter; nullable() lets null
   * through.
   */
  var `geoType`: LocationSearchTypes? by
      BuilderProperty<LocationSearchTypes?>(
        LocationSearchTypes_ResponseAdapter.nullable()
      )

  var `lat`: Double? by __fields

  var `listingSearch`: ListingSearchResultMap? by __fields

  var `lng`: Double? by __fields

  var `name`: String? by __fields

  var `seoPath`: String? by __fields

  /**
   * The GeoJSON object goes through RentGeoJSONAdapter, and nullable() allows null.
   */
  var `shapeFile`: org.json.JSONObject? by
      BuilderProperty<org.json.JSONObject?>(
        RentGeoJSONAdapter.nullable()
      )

  var `stateAbbr`: String? by __fields

  var `zip`: String? by __fields

  override fun build(): LocationMap = LocationMap(
      __fields
  )
}
