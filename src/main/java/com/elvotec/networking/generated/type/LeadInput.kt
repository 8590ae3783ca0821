package com.elvotec.networking.generated.type

import com.apollographql.apollo3.api.Optional

/**
 * Lead input. A field left as Optional.Absent is omitted from the serialized input, while
 * Optional.Present(null) sends an explicit null, so the two are not interchangeable. device,
 * message, email, leadTypeId, listingId, moveInDate and website have no default and must always be
 * given. moveInDate, date and tourDateTime are typed Any, so the compiler checks nothing about
 * their shape.
 */
data class LeadInput(
  val agentGuidedTour: Optional<Boolean> = Optional.Absent,
  val device: String,
  val message: String,
  val email: String,
  val fbData: Optional<LeadFacebookEventInput> = Optional.Absent,
  val firstName: Optional<String> = Optional.Absent,
  val lastName: Optional<String> = Optional.Absent,
  val leadTypeId: LeadTypeId,
  val listingId: String,
  val moveInDate: Any,
  val name: Optional<String> = Optional.Absent,
  val phone: Optional<String> = Optional.Absent,
  val selfGuidedTour: Optional<Boolean> = Optional.Absent,
  val applicationOptIn: Optional<Boolean> = Optional.Absent,
  val smsOptIn: Optional<Boolean> = Optional.Absent,
  val tourRequest: Optional<Boolean> = Optional.Absent,
  val videoCallTour: Optional<Boolean> = Optional.Absent,
  val website: String,
  @Deprecated(message = "Use `date` instead.")
  val tourDateTime: Optional<Any> = Optional.Absent,
  val date: Optional<Any> = Optional.Absent,
  val tourProvider: Optional<String> = Optional.Absent,
  val tourPropertyId: Optional<String> = Optional.Absent,
  val tourId: Optional<String> = Optional.Absent,
  val campaignId: Optional<String> = Optional.Absent,
  val context: Optional<String> = Optional.Absent,
  val datasource: Optional<String> = Optional.Absent,
  val efId: Optional<String> = Optional.Absent,
  val evTransId: Optional<String> = Optional.Absent,
  val marketCode: Optional<Int> = Optional.Absent,
  val optInNewsLetter: Optional<Boolean> = Optional.Absent,
  val pageType: Optional<String> = Optional.Absent,
  val refinements: Optional<List<String>> = Optional.Absent,
  val searchCity: Optional<String> = Optional.Absent,
  val searchState: Optional<String> = Optional.Absent,
  val searchZip: Optional<String> = Optional.Absent,
  val sessionId: Optional<String> = Optional.Absent,
  val smsConsentEntities: Optional<String> = Optional.Absent,
  val sort: Optional<String> = Optional.Absent,
  val taggingHitId: Optional<String> = Optional.Absent,
  val tplSource: Optional<String> = Optional.Absent,
  val tvisit: Optional<String> = Optional.Absent,
)
