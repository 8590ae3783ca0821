/*
 * Holds one GraphQL fragment result for a listing summary as immutable Kotlin values, and
 * implements Apollo's Fragment.Data so the Apollo runtime can treat it as fragment data. Nested
 * classes mirror nested object selections. BathRange, BedRange and the top-level propertyFragment
 * carry another fragment's data (RangeFragment or PropertyFragment). Nullable types mark values
 * the response may omit, while non-null lists and objects must be present. Since every class is a
 * data class, equality, hashing and copy go by field values.
 */
package com.elvotec.networking.generated.fragment

import com.apollographql.apollo.api.Fragment
import com.elvotec.networking.generated.type.DealTypeKind
import com.elvotec.networking.generated.type.PropertyType

/**
 * specialTerms is typed Any?, so a reader must check its runtime type before using it as anything
 * more specific.
 */
data class ListingSummaryFragment(
  val __typename: String,
  val bathRange: BathRange?,
  val bedRange: BedRange?,
  val deals: List<Deal>,
  val dealTypes: List<DealType>?,
  val hasHdTour: Boolean,
  val hasPriceDrops: Boolean,
  val hdTours: List<HdTour>,
  val location: Location?,
  val name: String?,
  val officeHours: List<OfficeHour>,
  val optimizedPhotos: List<OptimizedPhoto>?,
  val phoneAppsText: String?,
  val phoneApps: String?,
  val phoneAppsOrganic: String?,
  val phoneAppsOrganicText: String?,
  val phoneAppsPush: String?,
  val phoneAppsPushText: String?,
  val phoneAppsSem: String?,
  val phoneAppsSemText: String?,
  val photos: List<Photo?>?,
  val propertyManagementCompany: PropertyManagementCompany?,
  val propertyType: PropertyType?,
  val requestTourOptOut: Boolean,
  val revenue: Double?,
  val timeZoneId: String?,
  val tplsource: String?,
  val unitsAvailableText: String?,
  val unitsAvailable: Int?,
  val urlPathname: String?,
  val videos: List<Video>,
  val telephony: Telephony,
  val leadQuestions: LeadQuestions?,
  val leadMoveInDateRequired: Boolean,
  val leadPhoneRequired: Boolean,
  val nv_rpl: Double?,
  val categoryBadges: List<String>,
  val leasingTerms: List<String>,
  val specialTerms: Any?,
  val incomeRestrictions: List<IncomeRestriction>?,
  val listingTier: String?,
  val priceDrops: PriceDrops,
  val hasTotalCostWithFees: Boolean,
  val cplEligible: Boolean,
  val propertyFragment: PropertyFragment
) : Fragment.Data {
  /**
   * BathRange and BedRange have the same shape but are distinct types, so one cannot be passed
   * where the other is expected; the numeric range itself is inside rangeFragment.
   */
  data class BathRange(
    val __typename: String,
    val rangeFragment: RangeFragment
  )

  data class BedRange(
    val __typename: String,
    val rangeFragment: RangeFragment
  )

  data class Deal(
    val couponCategory: String,
    val description: String
  )

  data class DealType(
    val text: String,
    val kind: DealTypeKind
  )

  data class HdTour(
    val name: String?,
    val url: String?
  )

  data class Location(
    val lng: Double?,
    val lat: Double?,
    val city: String?,
    val zip: String?,
    val stateAbbr: String?
  )

  data class OfficeHour(
    val day: String,
    val times: List<Time>
  )

  data class Time(
    val open: String?,
    val close: String?,
    val comment: String?
  )

  data class OptimizedPhoto(
    val id: String,
    val caption: String?,
    val category: String?
  )

  /**
   * Both the photos list and each of its entries may be null, so readers must handle a missing
   * list and null elements. optimizedPhotos entries, by contrast, are never null.
   */
  data class Photo(
    val id: String,
    val caption: String?,
    val category: String?
  )

  data class PropertyManagementCompany(
    val name: String?,
    val nameSanitized: String?
  )

  data class Video(
    val idx: Int?,
    val thumbUrl: String?,
    val title: String?,
    val videoUrl: String?
  )

  /**
   * Telephony is non-null on the listing, but appNumber.raw may still be null, so reading a phone
   * number needs its own null check.
   */
  data class Telephony(
    val isSwapPhoneEligible: Boolean,
    val appNumber: AppNumber
  )

  data class AppNumber(
    val raw: String?
  )

  data class LeadQuestions(
    val ids: List<String>?
  )

  data class IncomeRestriction(
    val maxAnnualIncome: String?,
    val maxOccupants: String?
  )

  /**
   * Entries of byFloorplanId may be null, and so may overall. Each ByFloorplanId that is present
   * always has a non-null id and priceDrop.
   */
  data class PriceDrops(
    val byFloorplanId: List<ByFloorplanId?>,
    val overall: Int?
  )

  data class ByFloorplanId(
    val id: String,
    val priceDrop: Int
  )
}
