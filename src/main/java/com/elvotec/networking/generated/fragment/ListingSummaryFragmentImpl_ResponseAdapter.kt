/*
 * Converts a listing summary between its JSON form and the ListingSummaryFragment model, including
 * every nested object the model holds, in both directions. Each object below is a stateless Apollo
 * Adapter. Its fromJson reads an object's keys by their position in its RESPONSE_NAMES list, and
 * its toJson writes the same keys back in the same order. The outer adapter hands each nested
 * object, list or enum to a sibling adapter through the obj(), list() and nullable() wrappers. The
 * summary, BathRange and BedRange adapters read their own keys first, then rewind the reader so a
 * second fragment adapter can read the same object, so their readers must support rewind.
 */
package com.elvotec.networking.generated.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.elvotec.networking.generated.type.DealTypeKind
import com.elvotec.networking.generated.type.PropertyType
import com.elvotec.networking.generated.type.adapter.DealTypeKind_ResponseAdapter
import com.elvotec.networking.generated.type.adapter.PropertyType_ResponseAdapter

/**
 * Only groups the adapters. Inside it, simple names such as Deal, Photo or Time resolve to the
 * sibling adapter objects, which is why the model types are always written fully qualified.
 */
object ListingSummaryFragmentImpl_ResponseAdapter {
  /**
   * Adapter for the whole summary. Neither method calls beginObject or endObject, so whoever
   * invokes it, directly or through an obj() wrapper, must open and close the surrounding JSON
   * object.
   */
  object ListingSummaryFragment : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment> {
    /**
     * A key's position in this list is the number that fromJson's when switches on. Inserting or
     * reordering an entry shifts every later case and assigns values to the wrong fields unless
     * the branches are renumbered to match. There are 44 keys, indexed 0 to 43: "deals" is 3 and
     * "cplEligible" is 43.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "bathRange",
      "bedRange",
      "deals",
      "dealTypes",
      "hasHdTour",
      "hasPriceDrops",
      "hdTours",
      "location",
      "name",
      "officeHours",
      "optimizedPhotos",
      "phoneAppsText",
      "phoneApps",
      "phoneAppsOrganic",
      "phoneAppsOrganicText",
      "phoneAppsPush",
      "phoneAppsPushText",
      "phoneAppsSem",
      "phoneAppsSemText",
      "photos",
      "propertyManagementCompany",
      "propertyType",
      "requestTourOptOut",
      "revenue",
      "timeZoneId",
      "tplsource",
      "unitsAvailableText",
      "unitsAvailable",
      "urlPathname",
      "videos",
      "telephony",
      "leadQuestions",
      "leadMoveInDateRequired",
      "leadPhoneRequired",
      "nv_rpl",
      "categoryBadges",
      "leasingTerms",
      "specialTerms",
      "incomeRestrictions",
      "listingTier",
      "priceDrops",
      "hasTotalCostWithFees",
      "cplEligible"
    )

    /**
     * Works in three steps. A loop stores each recognised value in a local. The reader is then
     * rewound so PropertyFragment's adapter can read the same object. Finally the model is built,
     * and missingField throws for any of the 16 required keys that never appeared.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment {
      // Every local starts as null so that "never seen" can be detected after the loop. For
      // optional fields, an absent key and an explicit JSON null both end as null and cannot be
      // told apart afterwards.
      var __typename: String? = null
      var bathRange: com.elvotec.networking.generated.fragment.ListingSummaryFragment.BathRange? = null
      var bedRange: com.elvotec.networking.generated.fragment.ListingSummaryFragment.BedRange? = null
      // Required. An empty JSON array is accepted and yields an empty list, but a missing key
      // makes missingField throw after the loop.
      var deals: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Deal>? = null
      var dealTypes: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.DealType>? = null
      var hasHdTour: Boolean? = null
      var hasPriceDrops: Boolean? = null
      var hdTours: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.HdTour>? = null
      var location: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Location? = null
      var name: String? = null
      var officeHours: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.OfficeHour>? = null
      var optimizedPhotos: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.OptimizedPhoto>? = null
      var phoneAppsText: String? = null
      var phoneApps: String? = null
      var phoneAppsOrganic: String? = null
      var phoneAppsOrganicText: String? = null
      var phoneAppsPush: String? = null
      var phoneAppsPushText: String? = null
      var phoneAppsSem: String? = null
      var phoneAppsSemText: String? = null
      // Two levels of null: the array may be null, and so may each entry in it. That matches the
      // nullable().list().nullable() chain used at index 20.
      var photos: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Photo?>? = null
      var propertyManagementCompany: com.elvotec.networking.generated.fragment.ListingSummaryFragment.PropertyManagementCompany? = null
      var propertyType: PropertyType? = null
      var requestTourOptOut: Boolean? = null
      var revenue: Double? = null
      var timeZoneId: String? = null
      var tplsource: String? = null
      var unitsAvailableText: String? = null
      var unitsAvailable: Int? = null
      var urlPathname: String? = null
      var videos: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Video>? = null
      var telephony: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Telephony? = null
      var leadQuestions: com.elvotec.networking.generated.fragment.ListingSummaryFragment.LeadQuestions? = null
      var leadMoveInDateRequired: Boolean? = null
      var leadPhoneRequired: Boolean? = null
      var nv_rpl: Double? = null
      var categoryBadges: List<String>? = null
      var leasingTerms: List<String>? = null
      // Untyped. NullableAnyAdapter keeps whatever JSON value arrives (object, array, string,
      // number, boolean or null) as a plain Kotlin value, with no check on its shape.
      var specialTerms: kotlin.Any? = null
      var incomeRestrictions: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.IncomeRestriction>? = null
      var listingTier: String? = null
      var priceDrops: com.elvotec.networking.generated.fragment.ListingSummaryFragment.PriceDrops? = null
      var hasTotalCostWithFees: Boolean? = null
      var cplEligible: Boolean? = null
      // Repeats until selectName gives a number outside 0..43, where the else branch breaks out.
      // Each matched branch consumes the key's value with its adapter before the next key is
      // selected. If a key occurs twice, the later value overwrites the earlier one.
      while (true) {
        // selectName returns the key's index in RESPONSE_NAMES. For an object
        // {"name":"Oak","unitsAvailable":3}, the first call gives 9, setting name to "Oak", and
        // the second gives 28, setting unitsAvailable to 3.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Uses the non-nullable StringAdapter, unlike the NullableStringAdapter used for name
          // and the phone fields, so __typename must be an actual string.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers the nested object because BathRange.fromJson rewinds its reader to
          // let the range fragment re-read it. Without buffering, that rewind would have nothing
          // to replay. The outer nullable() turns a JSON null into a null bathRange before
          // BathRange is called.
          1 -> bathRange = BathRange.obj(true).nullable().fromJson(reader, customScalarAdapters)
          2 -> bedRange = BedRange.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // Read the wrappers inside out: obj() reads one element object with Deal, and list()
          // reads the array. With no nullable() anywhere, neither the array nor any element may be
          // JSON null.
          3 -> deals = Deal.obj().list().fromJson(reader, customScalarAdapters)
          // Unlike deals, the dealTypes array itself may be null or absent, but every element
          // inside a present array must be a DealType object.
          4 -> dealTypes = DealType.obj().list().nullable().fromJson(reader, customScalarAdapters)
          // Flags read with BooleanAdapter are required. Paired with missingField in the
          // constructor call, an absent hasHdTour fails the whole read rather than defaulting to
          // false.
          5 -> hasHdTour = BooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> hasPriceDrops = BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> hdTours = HdTour.obj().list().fromJson(reader, customScalarAdapters)
          8 -> location = Location.obj().nullable().fromJson(reader, customScalarAdapters)
          9 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> officeHours = OfficeHour.obj().list().fromJson(reader, customScalarAdapters)
          // The array may be null, but its elements may not be, which differs from photos at index
          // 20.
          11 -> optimizedPhotos = OptimizedPhoto.obj().list().nullable().fromJson(reader, customScalarAdapters)
          12 -> phoneAppsText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> phoneApps = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> phoneAppsOrganic = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> phoneAppsOrganicText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> phoneAppsPush = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          17 -> phoneAppsPushText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          18 -> phoneAppsSem = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          19 -> phoneAppsSemText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The inner nullable() permits null entries and the outer one a null array, giving
          // List<Photo?>?.
          20 -> photos = Photo.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          21 -> propertyManagementCompany = PropertyManagementCompany.obj().nullable().fromJson(reader, customScalarAdapters)
          // The enum string is converted by PropertyType_ResponseAdapter. How unknown strings are
          // handled is decided there, not here.
          22 -> propertyType = PropertyType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          23 -> requestTourOptOut = BooleanAdapter.fromJson(reader, customScalarAdapters)
          24 -> revenue = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          25 -> timeZoneId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          26 -> tplsource = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          27 -> unitsAvailableText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          28 -> unitsAvailable = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          29 -> urlPathname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          30 -> videos = Video.obj().list().fromJson(reader, customScalarAdapters)
          // No nullable() on this object, so telephony must be a JSON object. If the key is
          // missing, the constructor call below throws.
          31 -> telephony = Telephony.obj().fromJson(reader, customScalarAdapters)
          32 -> leadQuestions = LeadQuestions.obj().nullable().fromJson(reader, customScalarAdapters)
          33 -> leadMoveInDateRequired = BooleanAdapter.fromJson(reader, customScalarAdapters)
          34 -> leadPhoneRequired = BooleanAdapter.fromJson(reader, customScalarAdapters)
          35 -> nv_rpl = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // Required array of non-null strings. An empty array gives an empty list, and a null
          // entry is not accepted.
          36 -> categoryBadges = StringAdapter.list().fromJson(reader, customScalarAdapters)
          37 -> leasingTerms = StringAdapter.list().fromJson(reader, customScalarAdapters)
          // Read as whatever JSON shape arrives. Callers must inspect the runtime type of
          // specialTerms themselves.
          38 -> specialTerms = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          39 -> incomeRestrictions = IncomeRestriction.obj().list().nullable().fromJson(reader, customScalarAdapters)
          40 -> listingTier = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Like telephony, priceDrops must be present and must be an object, even though its own
          // overall field is optional.
          41 -> priceDrops = PriceDrops.obj().fromJson(reader, customScalarAdapters)
          42 -> hasTotalCostWithFees = BooleanAdapter.fromJson(reader, customScalarAdapters)
          43 -> cplEligible = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Moves the reader back to the start of the current object so the next adapter sees every
      // key again, including keys this loop ignored. The reader passed in must be able to replay
      // the object, or this step fails.
      reader.rewind()
      // PropertyFragment's adapter picks out its own keys from the same object. Its result is
      // stored whole in propertyFragment rather than merged into the fields above.
      val __propertyFragment0 = PropertyFragmentImpl_ResponseAdapter.PropertyFragment.fromJson(reader, customScalarAdapters)
      // Arguments are evaluated in order, so the first absent required field in this list is the
      // one reported. If both deals and videos are missing, missingField throws naming "deals",
      // and videos is never checked.
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment(
        __typename = __typename ?: missingField(reader, "__typename"),
        bathRange = bathRange,
        bedRange = bedRange,
        deals = deals ?: missingField(reader, "deals"),
        dealTypes = dealTypes,
        hasHdTour = hasHdTour ?: missingField(reader, "hasHdTour"),
        hasPriceDrops = hasPriceDrops ?: missingField(reader, "hasPriceDrops"),
        hdTours = hdTours ?: missingField(reader, "hdTours"),
        location = location,
        name = name,
        officeHours = officeHours ?: missingField(reader, "officeHours"),
        optimizedPhotos = optimizedPhotos,
        phoneAppsText = phoneAppsText,
        phoneApps = phoneApps,
        phoneAppsOrganic = phoneAppsOrganic,
        phoneAppsOrganicText = phoneAppsOrganicText,
        phoneAppsPush = phoneAppsPush,
        phoneAppsPushText = phoneAppsPushText,
        phoneAppsSem = phoneAppsSem,
        phoneAppsSemText = phoneAppsSemText,
        photos = photos,
        propertyManagementCompany = propertyManagementCompany,
        propertyType = propertyType,
        requestTourOptOut = requestTourOptOut ?: missingField(reader, "requestTourOptOut"),
        revenue = revenue,
        timeZoneId = timeZoneId,
        tplsource = tplsource,
        unitsAvailableText = unitsAvailableText,
        unitsAvailable = unitsAvailable,
        urlPathname = urlPathname,
        videos = videos ?: missingField(reader, "videos"),
        telephony = telephony ?: missingField(reader, "telephony"),
        leadQuestions = leadQuestions,
        leadMoveInDateRequired = leadMoveInDateRequired ?: missingField(reader, "leadMoveInDateRequired"),
        leadPhoneRequired = leadPhoneRequired ?: missingField(reader, "leadPhoneRequired"),
        nv_rpl = nv_rpl,
        categoryBadges = categoryBadges ?: missingField(reader, "categoryBadges"),
        leasingTerms = leasingTerms ?: missingField(reader, "leasingTerms"),
        specialTerms = specialTerms,
        incomeRestrictions = incomeRestrictions,
        listingTier = listingTier,
        priceDrops = priceDrops ?: missingField(reader, "priceDrops"),
        hasTotalCostWithFees = hasTotalCostWithFees ?: missingField(reader, "hasTotalCostWithFees"),
        cplEligible = cplEligible ?: missingField(reader, "cplEligible"),
        propertyFragment = __propertyFragment0
      )
    }

    /**
     * Writes every key in RESPONSE_NAMES order, with null values written as JSON null rather than
     * left out. It then lets PropertyFragment append its keys to the same object. Like fromJson,
     * it leaves opening and closing the object to the caller.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment) {
      // Each writer.name call must come right before its value. The adapter call that follows
      // writes exactly one value for that key.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("bathRange")
      // Uses the same obj(true).nullable() chain as the read at index 1, so the nested BathRange
      // is written through BathRange.toJson inside its own object.
      BathRange.obj(true).nullable().toJson(writer, customScalarAdapters, value.bathRange)
      writer.name("bedRange")
      BedRange.obj(true).nullable().toJson(writer, customScalarAdapters, value.bedRange)
      writer.name("deals")
      // value.deals is non-null, so the array is always written, with each element written through
      // Deal.toJson inside its own object.
      Deal.obj().list().toJson(writer, customScalarAdapters, value.deals)
      writer.name("dealTypes")
      // A null dealTypes is written as JSON null. A non-null list is written element by element.
      DealType.obj().list().nullable().toJson(writer, customScalarAdapters, value.dealTypes)
      writer.name("hasHdTour")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasHdTour)
      writer.name("hasPriceDrops")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasPriceDrops)
      writer.name("hdTours")
      HdTour.obj().list().toJson(writer, customScalarAdapters, value.hdTours)
      writer.name("location")
      Location.obj().nullable().toJson(writer, customScalarAdapters, value.location)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("officeHours")
      OfficeHour.obj().list().toJson(writer, customScalarAdapters, value.officeHours)
      writer.name("optimizedPhotos")
      OptimizedPhoto.obj().list().nullable().toJson(writer, customScalarAdapters, value.optimizedPhotos)
      writer.name("phoneAppsText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsText)
      writer.name("phoneApps")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneApps)
      writer.name("phoneAppsOrganic")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsOrganic)
      writer.name("phoneAppsOrganicText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsOrganicText)
      writer.name("phoneAppsPush")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsPush)
      writer.name("phoneAppsPushText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsPushText)
      writer.name("phoneAppsSem")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsSem)
      writer.name("phoneAppsSemText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneAppsSemText)
      writer.name("photos")
      // A null photos list becomes JSON null. Null entries inside a non-null list are written as
      // null array elements, matching what fromJson accepts.
      Photo.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.photos)
      writer.name("propertyManagementCompany")
      PropertyManagementCompany.obj().nullable().toJson(writer, customScalarAdapters, value.propertyManagementCompany)
      writer.name("propertyType")
      // Writes the enum back through the same adapter that parsed it, or JSON null when
      // propertyType is null.
      PropertyType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.propertyType)
      writer.name("requestTourOptOut")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.requestTourOptOut)
      writer.name("revenue")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.revenue)
      writer.name("timeZoneId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeZoneId)
      writer.name("tplsource")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tplsource)
      writer.name("unitsAvailableText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unitsAvailableText)
      writer.name("unitsAvailable")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.unitsAvailable)
      writer.name("urlPathname")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.urlPathname)
      writer.name("videos")
      Video.obj().list().toJson(writer, customScalarAdapters, value.videos)
      writer.name("telephony")
      // telephony is non-null in the model, so it is always written as an object with both of its
      // keys.
      Telephony.obj().toJson(writer, customScalarAdapters, value.telephony)
      writer.name("leadQuestions")
      LeadQuestions.obj().nullable().toJson(writer, customScalarAdapters, value.leadQuestions)
      writer.name("leadMoveInDateRequired")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.leadMoveInDateRequired)
      writer.name("leadPhoneRequired")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.leadPhoneRequired)
      writer.name("nv_rpl")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.nv_rpl)
      writer.name("categoryBadges")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.categoryBadges)
      writer.name("leasingTerms")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.leasingTerms)
      writer.name("specialTerms")
      // Writes specialTerms back in whatever shape it was read.
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.specialTerms)
      writer.name("incomeRestrictions")
      IncomeRestriction.obj().list().nullable().toJson(writer, customScalarAdapters, value.incomeRestrictions)
      writer.name("listingTier")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.listingTier)
      writer.name("priceDrops")
      // priceDrops is always written as an object, and its byFloorplanId array is always present.
      PriceDrops.obj().toJson(writer, customScalarAdapters, value.priceDrops)
      writer.name("hasTotalCostWithFees")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasTotalCostWithFees)
      writer.name("cplEligible")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.cplEligible)
      // There is no name() call here, because PropertyFragment's adapter writes its own keys
      // straight into the current object after cplEligible, mirroring how fromJson let it read the
      // same object.
      PropertyFragmentImpl_ResponseAdapter.PropertyFragment.toJson(writer, customScalarAdapters, value.propertyFragment)
    }
  }

  /**
   * Adapter for the leadQuestions object, whose one key, ids, is an optional array of non-null
   * strings.
   */
  object LeadQuestions : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.LeadQuestions> {
    /**
     * One entry, so selectName gives 0 for "ids" and breaks out on the next key, which ends the
     * read.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "ids"
    )

    /**
     * No key here is required. An object without ids, or with "ids": null, builds
     * LeadQuestions(ids = null), while "ids": [] builds an empty list.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.LeadQuestions {
      var ids: List<String>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() sits outside list(), so the whole array may be null, but a null string
          // inside it is not accepted.
          0 -> ids = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.LeadQuestions(
        ids = ids
      )
    }

    /**
     * Always writes the ids key, as JSON null when the list is null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.LeadQuestions) {
      writer.name("ids")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.ids)
    }
  }

  /**
   * Adapter for the object reached here through Telephony.appNumber. It reads one optional raw
   * string.
   */
  object AppNumber : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.AppNumber> {
    val RESPONSE_NAMES: List<String> = listOf(
      "raw"
    )

    /**
     * An empty object or one lacking raw yields AppNumber(raw = null). Nothing is validated or
     * reformatted.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.AppNumber {
      var raw: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> raw = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.AppNumber(
        raw = raw
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.AppNumber) {
      writer.name("raw")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.raw)
    }
  }

  /**
   * Adapter for telephony. Both keys are required, so a partial object makes the whole summary
   * read throw.
   */
  object Telephony : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Telephony> {
    val RESPONSE_NAMES: List<String> = listOf(
      "isSwapPhoneEligible",
      "appNumber"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.Telephony {
      var isSwapPhoneEligible: Boolean? = null
      var appNumber: com.elvotec.networking.generated.fragment.ListingSummaryFragment.AppNumber? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> isSwapPhoneEligible = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // obj() without nullable(): appNumber must be an object, and a missing key throws below,
          // even though every field inside AppNumber is optional.
          1 -> appNumber = AppNumber.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // isSwapPhoneEligible is checked before appNumber, so if both are missing the error names
      // isSwapPhoneEligible.
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.Telephony(
        isSwapPhoneEligible = isSwapPhoneEligible ?: missingField(reader, "isSwapPhoneEligible"),
        appNumber = appNumber ?: missingField(reader, "appNumber")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Telephony) {
      writer.name("isSwapPhoneEligible")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isSwapPhoneEligible)
      writer.name("appNumber")
      AppNumber.obj().toJson(writer, customScalarAdapters, value.appNumber)
    }
  }

  /**
   * Adapter for priceDrops. It holds a required per-floorplan array and an optional overall count.
   */
  object PriceDrops : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.PriceDrops> {
    val RESPONSE_NAMES: List<String> = listOf(
      "byFloorplanId",
      "overall"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.PriceDrops {
      var byFloorplanId: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.ByFloorplanId?>? = null
      var overall: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrapper order differs from photos. Here the array itself is required, but its
          // entries may be null, giving List<ByFloorplanId?>.
          0 -> byFloorplanId = ByFloorplanId.obj().nullable().list().fromJson(reader, customScalarAdapters)
          // overall may be absent or null and then stays null. There is no default of 0.
          1 -> overall = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An empty byFloorplanId array passes this check. Only a missing key throws.
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.PriceDrops(
        byFloorplanId = byFloorplanId ?: missingField(reader, "byFloorplanId"),
        overall = overall
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.PriceDrops) {
      writer.name("byFloorplanId")
      ByFloorplanId.obj().nullable().list().toJson(writer, customScalarAdapters, value.byFloorplanId)
      writer.name("overall")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.overall)
    }
  }

  /**
   * Adapter for one byFloorplanId entry. An entry may be null in its list, but a present entry
   * must carry both id and priceDrop.
   */
  object ByFloorplanId : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.ByFloorplanId> {
    val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "priceDrop"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.ByFloorplanId {
      var id: String? = null
      var priceDrop: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          // IntAdapter is non-nullable, unlike overall's NullableIntAdapter, so priceDrop must be
          // a JSON number.
          1 -> priceDrop = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A present entry missing either key fails the read of the entire summary, not just this
      // entry.
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.ByFloorplanId(
        id = id ?: missingField(reader, "id"),
        priceDrop = priceDrop ?: missingField(reader, "priceDrop")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.ByFloorplanId) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("priceDrop")
      IntAdapter.toJson(writer, customScalarAdapters, value.priceDrop)
    }
  }

  /**
   * Adapter for one income restriction. Both keys are optional and are kept as text, without
   * numeric parsing here.
   */
  object IncomeRestriction : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.IncomeRestriction> {
    val RESPONSE_NAMES: List<String> = listOf(
      "maxAnnualIncome",
      "maxOccupants"
    )

    /**
     * A restriction object with neither key still yields an IncomeRestriction with both fields
     * null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.IncomeRestriction {
      var maxAnnualIncome: String? = null
      var maxOccupants: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> maxAnnualIncome = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> maxOccupants = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.IncomeRestriction(
        maxAnnualIncome = maxAnnualIncome,
        maxOccupants = maxOccupants
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.IncomeRestriction) {
      writer.name("maxAnnualIncome")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.maxAnnualIncome)
      writer.name("maxOccupants")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.maxOccupants)
    }
  }

  /**
   * Adapter for bathRange. It reads only __typename itself and leaves the range values to
   * RangeFragment's adapter, which reads the same object after a rewind.
   */
  object BathRange : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.BathRange> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    /**
     * Any keys other than __typename are passed over by the loop and picked up only after the
     * rewind, by RangeFragment's adapter.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.BathRange {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // This rewind works because every call site in this file wraps BathRange in obj(true), which
      // buffers the object. Calling this adapter with an unbuffered reader would break at this
      // step.
      reader.rewind()
      // The range fragment is kept whole in rangeFragment rather than copied into separate fields.
      val __rangeFragment0 = RangeFragmentImpl_ResponseAdapter.RangeFragment.fromJson(reader, customScalarAdapters)
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.BathRange(
        __typename = __typename ?: missingField(reader, "__typename"),
        rangeFragment = __rangeFragment0
      )
    }

    /**
     * Writes __typename, then lets RangeFragment add its keys to the same object, matching the
     * two-pass read.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.BathRange) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // There is no writer.name here, because RangeFragment writes its own keys directly into the
      // current object.
      RangeFragmentImpl_ResponseAdapter.RangeFragment.toJson(writer, customScalarAdapters, value.rangeFragment)
    }
  }

  /**
   * Mirrors BathRange: the same single key, the same rewind and the same RangeFragment delegation.
   * It differs only in the model type it builds.
   */
  object BedRange : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.BedRange> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.BedRange {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Needs the buffering supplied by BedRange.obj(true) at index 2 for the same reason as
      // BathRange.
      reader.rewind()
      val __rangeFragment0 = RangeFragmentImpl_ResponseAdapter.RangeFragment.fromJson(reader, customScalarAdapters)
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.BedRange(
        __typename = __typename ?: missingField(reader, "__typename"),
        rangeFragment = __rangeFragment0
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.BedRange) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      RangeFragmentImpl_ResponseAdapter.RangeFragment.toJson(writer, customScalarAdapters, value.rangeFragment)
    }
  }

  /**
   * Adapter for one deal. Both strings are required, so a deal missing either key fails the whole
   * summary.
   */
  object Deal : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Deal> {
    val RESPONSE_NAMES: List<String> = listOf(
      "couponCategory",
      "description"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.Deal {
      var couponCategory: String? = null
      var description: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> couponCategory = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // couponCategory is checked first, so if both keys are absent the error names
      // couponCategory.
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.Deal(
        couponCategory = couponCategory ?: missingField(reader, "couponCategory"),
        description = description ?: missingField(reader, "description")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Deal) {
      writer.name("couponCategory")
      StringAdapter.toJson(writer, customScalarAdapters, value.couponCategory)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
    }
  }

  /**
   * Adapter for one deal type. text and kind are both required and non-null.
   */
  object DealType : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.DealType> {
    val RESPONSE_NAMES: List<String> = listOf(
      "text",
      "kind"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.DealType {
      var text: String? = null
      var kind: DealTypeKind? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> text = StringAdapter.fromJson(reader, customScalarAdapters)
          // kind is an enum parsed by DealTypeKind_ResponseAdapter without nullable(), so JSON
          // null is not accepted for it.
          1 -> kind = DealTypeKind_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.DealType(
        text = text ?: missingField(reader, "text"),
        kind = kind ?: missingField(reader, "kind")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.DealType) {
      writer.name("text")
      StringAdapter.toJson(writer, customScalarAdapters, value.text)
      writer.name("kind")
      DealTypeKind_ResponseAdapter.toJson(writer, customScalarAdapters, value.kind)
    }
  }

  /**
   * Adapter for one HD tour. name and url are optional, but the tour object itself may not be null
   * in the hdTours array.
   */
  object HdTour : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.HdTour> {
    val RESPONSE_NAMES: List<String> = listOf(
      "name",
      "url"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.HdTour {
      var name: String? = null
      var url: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An empty tour object is accepted and yields HdTour(name = null, url = null).
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.HdTour(
        name = name,
        url = url
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.HdTour) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }

  /**
   * Adapter for location. All five keys are optional, and coordinates arrive as doubles with no
   * range check.
   */
  object Location : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Location> {
    /**
     * lng is index 0 and lat is index 1. Swapping these two entries without swapping the when
     * branches would silently swap the coordinates.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "lng",
      "lat",
      "city",
      "zip",
      "stateAbbr"
    )

    /**
     * Each missing key simply leaves its field null, so a location may carry a city with no
     * coordinates, or the reverse.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.Location {
      var lng: Double? = null
      var lat: Double? = null
      var city: String? = null
      var zip: String? = null
      var stateAbbr: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> lng = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> lat = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> city = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> zip = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> stateAbbr = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.Location(
        lng = lng,
        lat = lat,
        city = city,
        zip = zip,
        stateAbbr = stateAbbr
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Location) {
      writer.name("lng")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.lng)
      writer.name("lat")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.lat)
      writer.name("city")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.city)
      writer.name("zip")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.zip)
      writer.name("stateAbbr")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.stateAbbr)
    }
  }

  /**
   * Adapter for one office-hours entry: a required day string and a required array of Time
   * objects.
   */
  object OfficeHour : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.OfficeHour> {
    val RESPONSE_NAMES: List<String> = listOf(
      "day",
      "times"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.OfficeHour {
      var day: String? = null
      var times: List<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Time>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> day = StringAdapter.fromJson(reader, customScalarAdapters)
          // times must be an array of non-null Time objects. An empty array is accepted and means
          // no time slots.
          1 -> times = Time.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.OfficeHour(
        day = day ?: missingField(reader, "day"),
        times = times ?: missingField(reader, "times")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.OfficeHour) {
      writer.name("day")
      StringAdapter.toJson(writer, customScalarAdapters, value.day)
      writer.name("times")
      Time.obj().list().toJson(writer, customScalarAdapters, value.times)
    }
  }

  /**
   * Adapter for one time slot. open, close and comment are optional strings, passed through
   * without being parsed as times.
   */
  object Time : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Time> {
    val RESPONSE_NAMES: List<String> = listOf(
      "open",
      "close",
      "comment"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.Time {
      var open: String? = null
      var close: String? = null
      var comment: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> open = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> close = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> comment = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All three fields may be null together, for an empty object.
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.Time(
        open = open,
        close = close,
        comment = comment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Time) {
      writer.name("open")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.open)
      writer.name("close")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.close)
      writer.name("comment")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.comment)
    }
  }

  /**
   * Adapter for one optimized photo. id is required, while caption and category are optional.
   */
  object OptimizedPhoto : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.OptimizedPhoto> {
    val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "caption",
      "category"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.OptimizedPhoto {
      var id: String? = null
      var caption: String? = null
      var category: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // id uses the non-nullable StringAdapter, so a photo without a string id fails the read.
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> caption = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> category = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.OptimizedPhoto(
        id = id ?: missingField(reader, "id"),
        caption = caption,
        category = category
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.OptimizedPhoto) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("caption")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.caption)
      writer.name("category")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.category)
    }
  }

  /**
   * Same keys and rules as OptimizedPhoto, but it builds the separate Photo model used by the
   * photos array.
   */
  object Photo : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Photo> {
    val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "caption",
      "category"
    )

    /**
     * Only id is required. caption and category default to null when absent.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.Photo {
      var id: String? = null
      var caption: String? = null
      var category: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> caption = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> category = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.Photo(
        id = id ?: missingField(reader, "id"),
        caption = caption,
        category = category
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Photo) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("caption")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.caption)
      writer.name("category")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.category)
    }
  }

  /**
   * Adapter for the management company. Both name and nameSanitized are optional, and one can be
   * present without the other.
   */
  object PropertyManagementCompany : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.PropertyManagementCompany> {
    val RESPONSE_NAMES: List<String> = listOf(
      "name",
      "nameSanitized"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.PropertyManagementCompany {
      var name: String? = null
      var nameSanitized: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> nameSanitized = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.PropertyManagementCompany(
        name = name,
        nameSanitized = nameSanitized
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.PropertyManagementCompany) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("nameSanitized")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.nameSanitized)
    }
  }

  /**
   * Adapter for one video. All four keys are optional, so an empty object yields a Video whose
   * fields are all null.
   */
  object Video : Adapter<com.elvotec.networking.generated.fragment.ListingSummaryFragment.Video> {
    val RESPONSE_NAMES: List<String> = listOf(
      "idx",
      "thumbUrl",
      "title",
      "videoUrl"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.elvotec.networking.generated.fragment.ListingSummaryFragment.Video {
      var idx: Int? = null
      var thumbUrl: String? = null
      var title: String? = null
      var videoUrl: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // idx is read as a nullable integer. It has no default and is not checked against the
          // video's position in the list.
          0 -> idx = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> thumbUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> videoUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.elvotec.networking.generated.fragment.ListingSummaryFragment.Video(
        idx = idx,
        thumbUrl = thumbUrl,
        title = title,
        videoUrl = videoUrl
      )
    }

    /**
     * Writes all four keys in RESPONSE_NAMES order, with null fields written as JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.elvotec.networking.generated.fragment.ListingSummaryFragment.Video) {
      writer.name("idx")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.idx)
      writer.name("thumbUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.thumbUrl)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("videoUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.videoUrl)
    }
  }
}
