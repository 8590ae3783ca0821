/*
 * Describes one GraphQL query that fetches a location by its LocationInput along with that
 * location's paged, sorted and filtered listing search results. The query object holds the
 * variables and hands their JSON encoding to LocationListingsQuery_VariablesAdapter. It hands
 * response parsing to LocationListingsQuery_ResponseAdapter, which yields the nested Data,
 * Location and ListingSearch classes. The companion holds the operation text, name and id, which
 * the query methods return unchanged, plus a builder that makes a Data without the network.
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
import com.elvotec.networking.generated.adapter.LocationListingsQuery_ResponseAdapter
import com.elvotec.networking.generated.adapter.LocationListingsQuery_VariablesAdapter
import com.elvotec.networking.generated.fragment.ListingSearchFragment
import com.elvotec.networking.generated.schema.__Schema
import com.elvotec.networking.generated.selections.LocationListingsQuerySelections
import com.elvotec.networking.generated.type.ListingSearchFiltersInput
import com.elvotec.networking.generated.type.ListingSort
import com.elvotec.networking.generated.type.LocationInput
import com.elvotec.networking.generated.type.LocationSearchTypes
import com.elvotec.networking.generated.type.QueryBuilder
import com.elvotec.networking.generated.type.__CustomScalarAdapters

import org.json.JSONObject

/**
 * In Apollo, an Optional.Absent variable is left out of the request, while Optional.Present(null)
 * sends an explicit null. The four parameters that are not Optional match the non-null variables
 * in the document.
 */
data class LocationListingsQuery(
  val input: LocationInput,
  val sort: Optional<ListingSort?> = Optional.Absent,
  val filters: Optional<ListingSearchFiltersInput?> = Optional.Absent,
  val resultsPerPage: Optional<Int?> = Optional.Absent,
  val page: Optional<Int?> = Optional.Absent,
  val useOptimizedPhotos: Boolean,
  val sessionId: String,
  val showBuildings: Boolean
) : Query<LocationListingsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * LocationListingsQuery_VariablesAdapter does all the encoding and reads the values from this
   * query; withDefaultValues and the scalar adapters pass through unchanged.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    LocationListingsQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * obj() wraps the generated Data adapter so that it reads and writes a JSON object.
   */
  override fun adapter(): Adapter<Data> = LocationListingsQuery_ResponseAdapter.Data.obj()

  /**
   * Roots the selection tree at a field named data of the schema's Query type, using the
   * selections generated for this operation.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.elvotec.networking.generated.type.Query.type
  )
  .selections(LocationListingsQuerySelections.__root).build()

  /**
   * Top-level result: location is declared non-null, while every field inside it is nullable.
   */
  data class Data(
    val location: Location
  ) : Query.Data

  /**
   * listingSearch comes from the field that takes the sort, filters, resultsPerPage and page
   * variables; the other fields are selected directly on location.
   */
  data class Location(
    val listingSearch: ListingSearch?,
    val lat: Double?,
    val lng: Double?,
    val name: String?,
    val seoPath: String?,
    val shapeFile: JSONObject?,
    val geoType: LocationSearchTypes?,
    val geoId: String?
  )

  /**
   * __typename is kept next to the fragment data because the document selects it beside the
   * ListingSearchFragment spread.
   */
  data class ListingSearch(
    val __typename: String,
    val listingSearchFragment: ListingSearchFragment
  )

  companion object {
    /**
     * Returned by id() as the identifier of this operation.
     */
    const val OPERATION_ID: String =
        "0986fa24736cbcd49d5be69d59f347dea5c6d8620536192feff095b92732a171"

    const val OPERATION_NAME: String = "LocationListings"

    /**
     * ${'$'} puts a literal dollar sign into the Kotlin string. Two flags choose between
     * alternative selections. When showBuildings is true, multiTypeListings is requested instead
     * of listings. When useOptimizedPhotos is true, optimizedPhotos(sessionId) is requested
     * instead of photos. So neither pair is ever requested together.
     */
    val OPERATION_DOCUMENT: String
      get() = "query LocationListings(${'$'}input: LocationInput!, ${'$'}sort: ListingSort, ${'$'}filters: ListingSearchFiltersInput, ${'$'}resultsPerPage: Int, ${'$'}page: Int, ${'$'}useOptimizedPhotos: Boolean!, ${'$'}sessionId: String!, ${'$'}showBuildings: Boolean!) { location(input: ${'$'}input) { listingSearch(sort: ${'$'}sort, filters: ${'$'}filters, resultsPerPage: ${'$'}resultsPerPage, page: ${'$'}page) { __typename ...ListingSearchFragment } lat lng name seoPath shapeFile geoType geoId } }  fragment RangeFragment on Range { min max }  fragment LocationFragment on Location { lng lat city zip stateAbbr }  fragment PropertyFragment on Property { address addressFull availabilityStatus bathText bathRange { __typename ...RangeFragment } bedText bedRange { __typename ...RangeFragment } id hasTotalCostWithFeesMessaging location { __typename ...LocationFragment } price priceText squareFeetRange { __typename ...RangeFragment } squareFeetText }  fragment ListingSummaryFragment on Listing { __typename ...PropertyFragment bathRange { __typename ...RangeFragment } bedRange { __typename ...RangeFragment } deals { couponCategory description } dealTypes { text kind } hasHdTour hasPriceDrops hdTours { name url } location { lng lat city zip stateAbbr } name officeHours { day times { open close comment } } optimizedPhotos(sessionId: ${'$'}sessionId) @include(if: ${'$'}useOptimizedPhotos) { id caption category } phoneAppsText phoneApps phoneAppsOrganic phoneAppsOrganicText phoneAppsPush phoneAppsPushText phoneAppsSem phoneAppsSemText photos @skip(if: ${'$'}useOptimizedPhotos) { id caption category } propertyManagementCompany { name nameSanitized } propertyType requestTourOptOut revenue timeZoneId tplsource unitsAvailableText unitsAvailable urlPathname videos { idx thumbUrl title videoUrl } telephony { isSwapPhoneEligible appNumber { raw } } leadQuestions { ids } leadMoveInDateRequired leadPhoneRequired nv_rpl: NV_RPL categoryBadges leasingTerms specialTerms incomeRestrictions { maxAnnualIncome maxOccupants } listingTier priceDrops { byFloorplanId { id priceDrop } overall } hasTotalCostWithFees cplEligible }  fragment BuildingFragment on Building { __typename ...PropertyFragment photosWithAttribution { attributionId displayName photos { id caption category } } }  fragment ListingSearchFragment on ListingSearchResult { filterMatchResults { listingId name priceText bedText bathText totalAvailable unitsAvailableText sqFtRange { min max } prices { high low } bedCountData { beds prices { low high } } baths { low high } beds { low high } } listings @skip(if: ${'$'}showBuildings) { __typename ...ListingSummaryFragment } multiTypeListings @include(if: ${'$'}showBuildings) { __typename ... on Listing { __typename ...ListingSummaryFragment } ... on Building { __typename ...BuildingFragment } } total }"

    /**
     * Builds a Data without a server: block sets chosen fields through QueryBuilder. The resolver,
     * by default a DefaultFakeResolver over the types in __Schema.all, supplies the remaining
     * values before the response adapter assembles the result.
     */
    fun Data(
      resolver: FakeResolver = DefaultFakeResolver(__Schema.all),
      block: QueryBuilder.() -> Unit = {}
    ): Data = buildData(
      com.elvotec.networking.generated.type.Query,
      block,
      LocationListingsQuery_ResponseAdapter.Data,
      LocationListingsQuerySelections.__root,
      "Query",
      resolver,
      __CustomScalarAdapters
    )
  }
}
