/*
 * Builds the root QueryMap of an Apollo data builder: each top-level field takes an already-built
 * map object, stored in the inherited __fields, and build() wraps those fields with __typename
 * Query.
 */
package com.elvotec.networking.generated.type

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DataBuilderDsl
import com.apollographql.apollo.api.ObjectBuilder

@DataBuilderDsl
class QueryBuilder(
  customScalarAdapters: CustomScalarAdapters,
) : ObjectBuilder<QueryMap> (customScalarAdapters) {
  init {
    this.__typename = "Query"
  }

  var `building`: BuildingMap? by __fields

  var `listing`: ListingMap? by __fields

  /**
   * Non-null fields such as this, location and user have no default, so reading one before
   * assignment fails.
   */
  var `propertySearch`: ListingSearchResultMap by __fields

  var `location`: LocationMap by __fields

  var `locationSearch`: List<LocationSearchResultMap> by __fields

  var `user`: UserMap by __fields

  var `userAnonymous`: UserMap by __fields

  var `viewedListingsInfo`: ViewedListingsResponseMap? by __fields

  var `recommendedListingsForUser`: RecommendedListingsForUserResultMap by __fields

  override fun build(): QueryMap = QueryMap(
      __fields
  )
}
