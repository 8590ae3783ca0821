/*
 * Describes the field tree of a query that fetches how many listings match a search. The path is
 * `location(input: $location)`, then `listingSearch(filters: $filters)`, then `total`, with
 * `multiTypeListings` added when `$showBuildings` is true. Each private list holds the children of
 * one level, and `__root` nests them. The vals must stay in this order: an object initializer that
 * reads a val declared below it sees null.
 */
package com.elvotec.networking.generated.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledCondition
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.elvotec.networking.generated.type.GraphQLInt
import com.elvotec.networking.generated.type.GraphQLString
import com.elvotec.networking.generated.type.ListingSearchResult
import com.elvotec.networking.generated.type.Location
import com.elvotec.networking.generated.type.PropertyResult
import com.elvotec.networking.generated.type.Query

object ListingsCountQuerySelections {
  private val __multiTypeListings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val __listingSearch: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "multiTypeListings",
      type = PropertyResult.type.notNull().list().notNull()
    )
      .condition(listOf(CompiledCondition(
          name = "showBuildings",
          inverted = false
          )))
      .selections(__multiTypeListings)
      .build(),
    CompiledField.Builder(
      name = "total",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * `listingSearch` is nullable, so a null result leaves `total` absent without making the
   * `location` field fail.
   */
  private val __location: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "listingSearch",
      type = ListingSearchResult.type
    )
      .arguments(listOf(
        CompiledArgument.Builder(Location.__listingSearch_filters)
          .value(CompiledVariable("filters"))
          .build()
      ))
      .selections(__listingSearch)
      .build()
  )

  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "location",
      type = Location.type.notNull()
    )
      .arguments(listOf(
        CompiledArgument.Builder(Query.__location_input)
          .value(CompiledVariable("location"))
          .build()
      ))
      .selections(__location)
      .build()
  )
}
