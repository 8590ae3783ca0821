/*
 * Defines an Apollo GraphQL query that asks for the listing search total at a location and, only
 * when showBuildings is true, the __typename of each multi-type listing. The class holds the three
 * variables, and serializeVariables passes them to the generated variables adapter. adapter() and
 * rootField() let a response be read into the nested Data, Location, ListingSearch and
 * MultiTypeListing classes. The companion keeps the operation id, text and name, plus a builder of
 * fake Data for tests.
 */
package com.elvotec.networking.generated

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DefaultFakeResolver
import com.apollographql.apollo.api.FakeResolver
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.buildData
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.elvotec.networking.generated.adapter.ListingsCountQuery_ResponseAdapter
import com.elvotec.networking.generated.adapter.ListingsCountQuery_VariablesAdapter
import com.elvotec.networking.generated.schema.__Schema
import com.elvotec.networking.generated.selections.ListingsCountQuerySelections
import com.elvotec.networking.generated.type.ListingSearchFiltersInput
import com.elvotec.networking.generated.type.LocationInput
import com.elvotec.networking.generated.type.QueryBuilder
import com.elvotec.networking.generated.type.__CustomScalarAdapters

/**
 * Count-only query: fetches the listing total and, when requested, the typenames of multi-type listings.
 */
data class ListingsCountQuery(
  val location: LocationInput,
  val filters: Optional<ListingSearchFiltersInput?> = Optional.Absent,
  val showBuildings: Boolean,
) : Query<ListingsCountQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun adapter(): Adapter<ListingsCountQuery.Data> =
      ListingsCountQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the selection tree under a field named data of the schema's Query type, taken from
   * the generated selections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
          name = "data",
          type = com.elvotec.networking.generated.type.Query.type
        )
        .selections(ListingsCountQuerySelections.__root)
        .build()

  /**
   * Writes location, filters and showBuildings as JSON through the variables adapter;
   * withDefaultValues is forwarded unchanged.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ): Unit = ListingsCountQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
      withDefaultValues)

  public companion object {
    public const val OPERATION_ID: String =
        "739f4853cc366d56fa81f706e577e1d01dc19ac0ca13270d784970c88be50022"

    // The ${'$'} escapes put a literal dollar sign in the text so Kotlin does not read $location
    // and the other variables as string templates.
    public val OPERATION_DOCUMENT: String
      get() = "query ListingsCount(${'$'}location: LocationInput!, ${'$'}filters: ListingSearchFiltersInput, ${'$'}showBuildings: Boolean!) { location(input: ${'$'}location) { listingSearch(filters: ${'$'}filters) { multiTypeListings @include(if: ${'$'}showBuildings) { __typename } total } } }"

    public const val OPERATION_NAME: String = "ListingsCount"

    /**
     * Data object with your own mocked values. Useful for testing.
     */
    public fun Data(resolver: FakeResolver = DefaultFakeResolver(__Schema.all),
        block: QueryBuilder.() -> Unit = {}): ListingsCountQuery.Data = buildData(
        com.elvotec.networking.generated.type.Query,
        block,
        ListingsCountQuery_ResponseAdapter.Data,
        ListingsCountQuerySelections.__root,
        "Query",
        resolver,
        __CustomScalarAdapters,
        )
  }

  public data class Data(
    public val location: ListingsCountQuery.Location,
  ) : Query.Data

  public data class Location(
    public val listingSearch: ListingsCountQuery.ListingSearch?,
  )

  public data class ListingSearch(
    public val multiTypeListings: List<ListingsCountQuery.MultiTypeListing>?,
    public val total: Int,
  )

  public data class MultiTypeListing(
    public val __typename: String,
  )
}
