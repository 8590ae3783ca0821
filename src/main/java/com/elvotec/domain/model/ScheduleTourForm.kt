/*
 * Gathers the fields of a tour booking request: contact details, the listing, the move-in date,
 * SMS consent, tour type and time, and the lead and source classification. Only disclaimer,
 * propertyId and tourProvider may be null, and the last two default to null so callers can leave
 * them out.
 */
package com.elvotec.domain.model

import java.time.LocalDate

data class ScheduleTourForm(val disclaimer: String?,
                            val email: String,
                            val firstName: String,
                            val lastName: String,
                            val listingId: String,
                            val moveInDate: LocalDate,
                            val phone: String,
                            val smsOptIn: Boolean,
                            val referrer: String,
                            val tourType: TourTypes,
                            val tourTime: String,
                            val leadType: LeadType,
                            val tourSource: TourSource,
                            val propertyId: String? = null,
                            val tourProvider: String?= null)
