/*
 * Builds Listing response data as a map without running a query. Each property writes into the map
 * inherited from ObjectBuilder, and build wraps that map as a ListingMap. Callers set only the
 * fields they need, then call build. Most values go into the map as given, while the two enum
 * fields pass through response adapters before being stored.
 */
package com.elvotec.networking.generated.type

import com.apollographql.apollo.api.BuilderProperty
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DataBuilderDsl
import com.apollographql.apollo.api.ObjectBuilder
import com.apollographql.apollo.api.nullable
import com.elvotec.networking.generated.type.adapter.ListingAvailabilityStatus_ResponseAdapter
import com.elvotec.networking.generated.type.adapter.PropertyType_ResponseAdapter

/**
 * DataBuilderDsl marks this as a DSL scope, so a nested builder's block cannot silently call this
 * builder's setters through the outer receiver.
 */
@DataBuilderDsl
public class ListingBuilder(customScalarAdapters: CustomScalarAdapters) :
    ObjectBuilder<ListingMap>(customScalarAdapters) {

    /**
     * Sets the type name at construction, so the built map carries "Listing" even when no other
     * field is assigned.
     */
    init {
        __typename = "Listing"
    }

    /**
     * Each property delegated to __fields reads and writes the map under its own name. Reading one
     * that was never set throws NoSuchElementException through Kotlin's map delegation, so any
     * field a consumer reads must be assigned first.
     */
    public var address: String? by __fields

    public var addressFull: String? by __fields

    public var amenitiesHighlighted: List<String> by __fields

    public var amenitiesWithGroups: List<AmenityWithGroupMap> by __fields

    /**
     * Unlike the plain map fields, this enum goes through its response adapter on set and get, so
     * the map holds the adapter's serialized form rather than the enum object.
     */
    public var availabilityStatus: ListingAvailabilityStatus by BuilderProperty(ListingAvailabilityStatus_ResponseAdapter)

    public var amenitiesWithSubcategories: List<AmenitiesWithSubcategoriesMap> by __fields

    public var bathRange: RangeMap? by __fields

    public var bathText: String? by __fields

    public var bedRange: RangeMap? by __fields

    public var bedText: String? by __fields

    public var bedCountData: List<BedDataMap>? by __fields

    public var categoryBadges: List<String> by __fields

    /**
     * Non-null types such as this Boolean cannot be assigned null. Leaving one unset just leaves
     * its key missing from the map.
     */
    public var cplEligible: Boolean by __fields

    public var deals: List<DealMap> by __fields

    public var dealTypes: List<DealTypeMap>? by __fields

    public var description: String? by __fields

    public var fees: FeesMap? by __fields

    public var zillowFees: PartnerProvidedFeesResponseMap? by __fields

    public var floorPlans: List<FloorPlanMap>? by __fields

    public var hasPriceDrops: Boolean by __fields

    public var hasTotalCostWithFees: Boolean by __fields

    public var hasTotalCostWithFeesMessaging: Boolean by __fields

    public var hasHdTour: Boolean by __fields

    public var hdTours: List<HdTourMap> by __fields

    public var id: String by __fields

    public var incomeRestrictions: List<IncomeRestrictionMap>? by __fields

    public var leadMoveInDateRequired: Boolean by __fields

    public var leadPhoneRequired: Boolean by __fields

    public var leadQuestions: LeadQuestionsMap? by __fields

    public var leasingTerms: List<String> by __fields

    /**
     * Typed Any?, so any value is stored without a type check.
     */
    public var specialTerms: Any? by __fields

    public var listingTier: String? by __fields

    public var location: LocationMap? by __fields

    public var name: String? by __fields

    public var NV_RPL: Double? by __fields

    public var parking: List<ParkingMap> by __fields

    public var petPolicies: List<PetPolicyMap> by __fields

    public var phoneApps: String? by __fields

    public var phoneAppsText: String? by __fields

    public var phoneAppsOrganic: String? by __fields

    public var phoneAppsOrganicText: String? by __fields

    public var phoneAppsPush: String? by __fields

    public var phoneAppsPushText: String? by __fields

    public var phoneAppsSem: String? by __fields

    public var phoneAppsSemText: String? by __fields

    public var phoneDesktopText: String? by __fields

    public var requestTourOptOut: Boolean by __fields

    public var telephony: ListingTelephonyMap by __fields

    public var price: Int? by __fields

    public var priceDrops: PriceDropsMap by __fields

    public var priceText: String? by __fields

    /**
     * Each element is itself a ListingMap, so the result of another ListingBuilder's build fits
     * here.
     */
    public var similar: List<ListingMap>? by __fields

    public var officeHours: List<OfficeHourMap> by __fields

    public var photos: List<PhotoMap>? by __fields

    public var propertyManagementCompany: PropertyManagementCompanyMap? by __fields

    public var mlsInfo: MlsInfoMap? by __fields

    /**
     * The nullable wrapper lets null be stored for this enum, which the bare adapter does not
     * handle.
     */
    public var propertyType: PropertyType? by BuilderProperty(PropertyType_ResponseAdapter.nullable())

    public var pdpViews: Int? by __fields

    public var revenue: Double? by __fields

    public var squareFeetText: String? by __fields

    public var squareFeetRange: RangeMap? by __fields

    public var schools: List<SchoolMap>? by __fields

    public var timeZoneId: String? by __fields

    public var tplsource: String? by __fields

    public var totalUnits: Int by __fields

    public var uniqueHighlights: List<String> by __fields

    public var urlPathname: String? by __fields

    public var unitsAvailable: Int? by __fields

    public var unitsAvailableText: String? by __fields

    public var videos: List<VideoMap> by __fields

    public var walkScore: WalkScoreMap? by __fields

    public var disclaimer: String? by __fields

    public var optimizedPhotos: List<OptimizedPhotoMap> by __fields

    /**
     * Call this after all setters have run. The result is made from the fields map as it stands at
     * that moment.
     */
    override fun build(): ListingMap = ListingMap(__fields)
}
