/*
 * Describes the field tree of a query that loads one page of listings for a location, together
 * with that location's own details. `__root` asks for `location(input: $input)`. Its children are
 * `listingSearch`, driven by the `filters`, `page`, `resultsPerPage` and `sort` variables, and
 * seven nullable location fields such as the coordinates and `shapeFile`. The listing fields
 * themselves come from `ListingSearchFragmentSelections.__root`. The vals are declared innermost
 * first because Kotlin runs an object's initializers top to bottom, and reading a later val would
 * yield null.
 */
package com.elvotec.networking.generated.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.notNull
import com.elvotec.networking.generated.fragment.selections.ListingSearchFragmentSelections
import com.elvotec.networking.generated.type.GraphQLFloat
import com.elvotec.networking.generated.type.GraphQLString
import com.elvotec.networking.generated.type.JSON
import com.elvotec.networking.generated.type.ListingSearchResult
import com.elvotec.networking.generated.type.Location
import com.elvotec.networking.generated.type.LocationSearchTypes
import com.elvotec.networking.generated.type.Query

object LocationListingsQuerySelections {
  /**
   * The fragment's fields are read only when the returned `__typename` is among the fragment's
   * `possibleTypes`. That list names only `ListingSearchResult`, which is this field's own type,
   * so the fragment applies to every non-null `listingSearch` result.
   */
  private val __listingSearch: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingSearchResult",
      possibleTypes = listOf("ListingSearchResult")
    )
      .selections(ListingSearchFragmentSelections.__root)
      .build()
  )

  private val __location: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "listingSearch",
      type = ListingSearchResult.type
    )
      .arguments(listOf(
        CompiledArgument.Builder(Location.__listingSearch_filters)
          .value(CompiledVariable("filters"))
          .build(),
        CompiledArgument.Builder(Location.__listingSearch_page)
          .value(CompiledVariable("page"))
          .build(),
        CompiledArgument.Builder(Location.__listingSearch_resultsPerPage)
          .value(CompiledVariable("resultsPerPage"))
          .build(),
        CompiledArgument.Builder(Location.__listingSearch_sort)
          .value(CompiledVariable("sort"))
          .build()
      ))
      .selections(__listingSearch)
      .build(),
    CompiledField.Builder(
      name = "lat",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "lng",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "seoPath",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "shapeFile",
      type = JSON.type
    ).build(),
    CompiledField.Builder(
      name = "geoType",
      type = LocationSearchTypes.type
    ).build(),
    CompiledField.Builder(
      name = "geoId",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Binds the root argument to the variable named `input`, whereas the count query binds the same
   * `Query.__location_input` argument to `location`. The variable names here must match those the
   * operation declares.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "location",
      type = Location.type.notNull()
    )
      .arguments(listOf(
        CompiledArgument.Builder(Query.__location_input)
          .value(CompiledVariable("input"))
          .build()
      ))
      .selections(__location)
      .build()
  )
}
