/*
 * Lists the schema's named types so that the client can work out at runtime which object types may
 * stand in for a given type. `all` holds each type's `.type` descriptor, sorted by name.
 * `possibleTypes` scans that list whenever it is asked which objects can satisfy a type, such as
 * an interface or union named in a type condition. The list is the only state; it is built once
 * and never changed afterwards.
 */
package com.elvotec.networking.generated.schema

import com.apollographql.apollo.api.CompiledNamedType
import com.apollographql.apollo.api.ObjectType
import com.elvotec.networking.generated.type.Aggregates
import com.elvotec.networking.generated.type.AggregatesLowHigh
import com.elvotec.networking.generated.type.AmenitiesWithSubcategories
import com.elvotec.networking.generated.type.Amenity
import com.elvotec.networking.generated.type.AmenityFeeInfo
import com.elvotec.networking.generated.type.AmenityWithGroup
import com.elvotec.networking.generated.type.AvailabilityStatus
import com.elvotec.networking.generated.type.BathFilter
import com.elvotec.networking.generated.type.BedData
import com.elvotec.networking.generated.type.BedFilter
import com.elvotec.networking.generated.type.BikeType
import com.elvotec.networking.generated.type.Building
import com.elvotec.networking.generated.type.CategoryScore
import com.elvotec.networking.generated.type.CategoryScoresType
import com.elvotec.networking.generated.type.Deal
import com.elvotec.networking.generated.type.DealType
import com.elvotec.networking.generated.type.DealTypeKind
import com.elvotec.networking.generated.type.DevicePlatform
import com.elvotec.networking.generated.type.Fees
import com.elvotec.networking.generated.type.FloorPlan
import com.elvotec.networking.generated.type.FloorPlanCoupon
import com.elvotec.networking.generated.type.FloorPlanUnit
import com.elvotec.networking.generated.type.FloorplanDrop
import com.elvotec.networking.generated.type.HdTour
import com.elvotec.networking.generated.type.IncludedUtilitiesInfo
import com.elvotec.networking.generated.type.IncomeRestriction
import com.elvotec.networking.generated.type.InsuranceFeeInfo
import com.elvotec.networking.generated.type.LeadChannel
import com.elvotec.networking.generated.type.LeadDevice
import com.elvotec.networking.generated.type.LeadLeaseTerm
import com.elvotec.networking.generated.type.LeadOccupants
import com.elvotec.networking.generated.type.LeadPets
import com.elvotec.networking.generated.type.LeadPreferredContact
import com.elvotec.networking.generated.type.LeadQuestions
import com.elvotec.networking.generated.type.LeadSmsConsentEntity
import com.elvotec.networking.generated.type.LeadTour
import com.elvotec.networking.generated.type.LeadWebsite
import com.elvotec.networking.generated.type.Listing
import com.elvotec.networking.generated.type.ListingAvailabilityStatus
import com.elvotec.networking.generated.type.ListingPhoneNumber
import com.elvotec.networking.generated.type.ListingSearchResult
import com.elvotec.networking.generated.type.ListingSort
import com.elvotec.networking.generated.type.ListingTelephony
import com.elvotec.networking.generated.type.Location
import com.elvotec.networking.generated.type.LocationSearchResult
import com.elvotec.networking.generated.type.LocationSearchTypes
import com.elvotec.networking.generated.type.MlsInfo
import com.elvotec.networking.generated.type.Mutation
import com.elvotec.networking.generated.type.MutationResult
import com.elvotec.networking.generated.type.OfficeHour
import com.elvotec.networking.generated.type.OfficeHourTime
import com.elvotec.networking.generated.type.OptimizedPhoto
import com.elvotec.networking.generated.type.Parking
import com.elvotec.networking.generated.type.PartnerCosts
import com.elvotec.networking.generated.type.PartnerCostsCategories
import com.elvotec.networking.generated.type.PartnerCounter
import com.elvotec.networking.generated.type.PartnerFee
import com.elvotec.networking.generated.type.PartnerFeeAmount
import com.elvotec.networking.generated.type.PartnerFees
import com.elvotec.networking.generated.type.PartnerFeesCategories
import com.elvotec.networking.generated.type.PartnerProvidedCostsAndFees
import com.elvotec.networking.generated.type.PartnerProvidedCostsAndFeesByUnit
import com.elvotec.networking.generated.type.PartnerProvidedFeesResponse
import com.elvotec.networking.generated.type.PetPolicy
import com.elvotec.networking.generated.type.PetPolicyFilter
import com.elvotec.networking.generated.type.PetPolicyIds
import com.elvotec.networking.generated.type.Photo
import com.elvotec.networking.generated.type.PhotosWithAttribution
import com.elvotec.networking.generated.type.PriceDrops
import com.elvotec.networking.generated.type.Property
import com.elvotec.networking.generated.type.PropertyManagementCompany
import com.elvotec.networking.generated.type.PropertyResult
import com.elvotec.networking.generated.type.PropertyType
import com.elvotec.networking.generated.type.PropertyTypeFilter
import com.elvotec.networking.generated.type.Query
import com.elvotec.networking.generated.type.Range
import com.elvotec.networking.generated.type.RecommendedListingsForUserResult
import com.elvotec.networking.generated.type.RentPricePreference
import com.elvotec.networking.generated.type.SavedListingReference
import com.elvotec.networking.generated.type.SavedSearch
import com.elvotec.networking.generated.type.SavedSearchCreateMutationResult
import com.elvotec.networking.generated.type.SavedSearchDeleteMutationResult
import com.elvotec.networking.generated.type.SavedSearchLocation
import com.elvotec.networking.generated.type.SavedSearchSummary
import com.elvotec.networking.generated.type.SavedSearchUpdateMutationResult
import com.elvotec.networking.generated.type.School
import com.elvotec.networking.generated.type.SocialLoginProvider
import com.elvotec.networking.generated.type.SquareFeetRange
import com.elvotec.networking.generated.type.TenantPaidUtilitiesInfo
import com.elvotec.networking.generated.type.TransitType
import com.elvotec.networking.generated.type.User
import com.elvotec.networking.generated.type.UserDetailUpdateResponse
import com.elvotec.networking.generated.type.UserEventLeadType
import com.elvotec.networking.generated.type.UserEventType
import com.elvotec.networking.generated.type.UserUpdateResponse
import com.elvotec.networking.generated.type.UtilitiesFeeInfo
import com.elvotec.networking.generated.type.Video
import com.elvotec.networking.generated.type.ViewedListingReference
import com.elvotec.networking.generated.type.ViewedListingsResponse
import com.elvotec.networking.generated.type.WalkScore
import com.elvotec.networking.generated.type.WalkType

/**
 * Kotlin initializes this object on first use. The first read of `all` or the first call to
 * `possibleTypes` therefore touches the `.type` of each of the 101 type classes listed below.
 */
object __Schema {
  /**
   * Holds 101 entries, one for each imported type, sorted in plain character order, so capital
   * letters come before lowercase: `FloorPlanUnit` precedes `FloorplanDrop` because 'P' sorts
   * before 'p'. `possibleTypes` can never return a type that is left out of this list. An object
   * type added to the schema that implements an interface or joins a union must be added here to
   * be reported as a possible type of it. The list is read-only, and its order is the order in
   * which `possibleTypes` reports matches.
   */
  val all: List<CompiledNamedType> = listOf(
    Aggregates.type,
    AggregatesLowHigh.type,
    AmenitiesWithSubcategories.type,
    Amenity.type,
    AmenityFeeInfo.type,
    AmenityWithGroup.type,
    AvailabilityStatus.type,
    BathFilter.type,
    BedData.type,
    BedFilter.type,
    BikeType.type,
    Building.type,
    CategoryScore.type,
    CategoryScoresType.type,
    Deal.type,
    DealType.type,
    DealTypeKind.type,
    DevicePlatform.type,
    Fees.type,
    FloorPlan.type,
    FloorPlanCoupon.type,
    FloorPlanUnit.type,
    FloorplanDrop.type,
    HdTour.type,
    IncludedUtilitiesInfo.type,
    IncomeRestriction.type,
    InsuranceFeeInfo.type,
    LeadChannel.type,
    LeadDevice.type,
    LeadLeaseTerm.type,
    LeadOccupants.type,
    LeadPets.type,
    LeadPreferredContact.type,
    LeadQuestions.type,
    LeadSmsConsentEntity.type,
    LeadTour.type,
    LeadWebsite.type,
    Listing.type,
    ListingAvailabilityStatus.type,
    ListingPhoneNumber.type,
    ListingSearchResult.type,
    ListingSort.type,
    ListingTelephony.type,
    Location.type,
    LocationSearchResult.type,
    LocationSearchTypes.type,
    MlsInfo.type,
    Mutation.type,
    MutationResult.type,
    OfficeHour.type,
    OfficeHourTime.type,
    OptimizedPhoto.type,
    Parking.type,
    PartnerCosts.type,
    PartnerCostsCategories.type,
    PartnerCounter.type,
    PartnerFee.type,
    PartnerFeeAmount.type,
    PartnerFees.type,
    PartnerFeesCategories.type,
    PartnerProvidedCostsAndFees.type,
    PartnerProvidedCostsAndFeesByUnit.type,
    PartnerProvidedFeesResponse.type,
    PetPolicy.type,
    PetPolicyFilter.type,
    PetPolicyIds.type,
    Photo.type,
    PhotosWithAttribution.type,
    PriceDrops.type,
    Property.type,
    PropertyManagementCompany.type,
    PropertyResult.type,
    PropertyType.type,
    PropertyTypeFilter.type,
    Query.type,
    Range.type,
    RecommendedListingsForUserResult.type,
    RentPricePreference.type,
    SavedListingReference.type,
    SavedSearch.type,
    SavedSearchCreateMutationResult.type,
    SavedSearchDeleteMutationResult.type,
    SavedSearchLocation.type,
    SavedSearchSummary.type,
    SavedSearchUpdateMutationResult.type,
    School.type,
    SocialLoginProvider.type,
    SquareFeetRange.type,
    TenantPaidUtilitiesInfo.type,
    TransitType.type,
    User.type,
    UserDetailUpdateResponse.type,
    UserEventLeadType.type,
    UserEventType.type,
    UserUpdateResponse.type,
    UtilitiesFeeInfo.type,
    Video.type,
    ViewedListingReference.type,
    ViewedListingsResponse.type,
    WalkScore.type,
    WalkType.type,
  )

  /**
   * Delegates to Apollo's top-level `possibleTypes` helper, passing the whole of `all` together
   * with the type asked about. For an interface or union, the result is the object types in `all`
   * that implement it or belong to it, in list order. For example, an interface implemented by two
   * listed objects yields those two. Nothing is cached, so each call makes a fresh pass over the
   * 101 entries.
   */
  fun possibleTypes(type: CompiledNamedType): List<ObjectType> = com.apollographql.apollo.api.possibleTypes(all, type)
}
