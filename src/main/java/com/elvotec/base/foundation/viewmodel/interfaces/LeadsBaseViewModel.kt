/*
 * Gives view models shared lead-form helpers and lead-tracking methods, with each implementer
 * supplying the configuration, use cases and store declared at the end of the interface. Every
 * tracking method builds its parameter map through buildLeadSubmissionParams, which picks a click
 * type via getClickType, and then sends an event through trackingUseCase. The two suspend methods
 * switch to the IO dispatcher before reading advertising IDs and the monthly lead-submission flag.
 * The other helpers read remote configuration and work out a default move-in date.
 */
package com.elvotec.base.foundation.viewmodel.interfaces

import android.content.Context
import com.elvotec.R
import com.elvotec.base.foundation.configuration.CTAConfiguration
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface LeadsBaseViewModel {

    /**
     * Only the exact string "v2" enables the new request-tour flow; any other value gives false.
     */
    fun isRequestTourV2(): Boolean =
        configuration.string(RemoteConfigurationKeys.REQUEST_TOUR_VERSION) == "v2"

    fun isEmailFormEnabled(): Boolean =
        configuration.boolean(RemoteConfigurationKeys.EMAIL_FORM_ENABLED, true)

    /**
     * The JSON is parsed again on every call, since nothing here caches the resulting
     * CTAConfiguration.
     */
    fun getCtaConfiguration(): CTAConfiguration =
        configuration.fromJson(RemoteConfigurationKeys.LEADS_CTA_CONFIGURATION, CTAConfiguration::class.java)

    suspend fun trackListingCalled(
        listing: Listing,
        clickType: TrackingClickType? = null,
        breadcrumb: TrackingBreadcrumb,
        screen: TrackingScreenName? = null,
        originatingScreen: TrackingScreenName? = null,
        trackLead: Boolean,
    ) {
        // The store and persistence reads below run on the IO dispatcher, so callers may invoke
        // this from the main thread.
        withContext(Dispatchers.IO) {
            val params = buildLeadSubmissionParams(
                listing = listing,
                leadType = TrackingLeadType.PHONE,
                clickType = clickType,
                screen = screen,
                originatingScreen = originatingScreen,
                breadcrumb = breadcrumb,
            ).toMutableMap()

            // CALL_CLICK is sent before the advertising IDs are added, so it carries only the base
            // keys, with LEAD_SENT still false from the builder's default.
            trackingUseCase.trackEvent(TrackingEvent.CALL_CLICK, params)

            // The same map is reused, so LEAD_SUBMISSION carries every CALL_CLICK key plus
            // whichever IDs are non-null.
            if (trackLead) {
                advertisementStore.getAndroidAdvertisingId()?.let { advertisingId ->
                    params[TrackingParameterName.ADVERTISING_ID] = advertisingId
                }
                advertisementStore.getAppsFlyerId()?.let { appsFlyerId ->
                    params[TrackingParameterName.APPSFLYER_ID] = appsFlyerId
                }

                // Replaces the false that buildLeadSubmissionParams always inserts with the real
                // monthly check for this listing.
                params[TrackingParameterName.LEAD_SENT] =
                    persistenceUseCase.haveLeadSubmissionThisMonth(listing.id)

                trackingUseCase.trackEvent(TrackingEvent.LEAD_SUBMISSION, params)
            }
        }
    }

    fun trackListingContactClicked(
        listing: Listing,
        clickType: TrackingClickType,
        screen: TrackingScreenName? = null,
        originatingScreen: TrackingScreenName? = null,
    ) {
        // E-mail clicks pass no breadcrumb or IDs, so the map holds only the base keys, optional
        // screens and LEAD_SENT=false.
        val params = buildLeadSubmissionParams(
            listing = listing,
            leadType = TrackingLeadType.EMAIL,
            clickType = clickType,
            screen = screen,
            originatingScreen = originatingScreen,
        ).toMutableMap()

        trackingUseCase.trackEvent(TrackingEvent.EMAIL_CLICK, params)
    }

    fun onRequestTourClicked(
        listing: Listing,
        clickType: TrackingClickType,
        screen: TrackingScreenName? = null,
        originatingScreen: TrackingScreenName? = null,
    ) {
        // Built the same way as the e-mail click, differing only in lead type and event name.
        val params = buildLeadSubmissionParams(
            listing = listing,
            leadType = TrackingLeadType.REQUEST_TOUR,
            clickType = clickType,
            screen = screen,
            originatingScreen = originatingScreen,
        ).toMutableMap()

        trackingUseCase.trackEvent(TrackingEvent.REQUEST_TOUR_CLICK, params)
    }

    /**
     * The bundled request_tour string is passed as the configuration fallback for the label.
     */
    fun requestTourLabel(context: Context): String =
        configuration.string(RemoteConfigurationKeys.REQUEST_TOUR_CTA_LABEL, context.getString(R.string.request_tour))

    suspend fun trackLeadSubmission(
        listing: Listing,
        leadType: TrackingLeadType,
        clickType: TrackingClickType? = null,
        // A lead form opened without a breadcrumb (e.g. the e-mail form's inline copy) sends none.
        breadcrumb: TrackingBreadcrumb?,
        screen: TrackingScreenName? = null,
        originatingScreen: TrackingScreenName? = null,
    ) {
        // Unlike trackListingCalled, the IDs and LEAD_SENT go straight into the builder, and no
        // separate click event is sent.
        withContext(Dispatchers.IO) {
            trackingUseCase.trackEvent(
                TrackingEvent.LEAD_SUBMISSION,
                buildLeadSubmissionParams(
                    listing = listing,
                    leadType = leadType,
                    clickType = clickType,
                    screen = screen,
                    advertisingId = advertisementStore.getAndroidAdvertisingId(),
                    appsFlyerId = advertisementStore.getAppsFlyerId(),
                    originatingScreen = originatingScreen,
                    leadSent = persistenceUseCase.haveLeadSubmissionThisMonth(listing.id),
                    breadcrumb = breadcrumb,
                ),
            )
        }
    }

    /**
     * The date must fall strictly after today, so a stored date equal to today is invalid, as is
     * null.
     */
    fun isMoveInDateValid(storedDate: LocalDate? = null): Boolean =
        storedDate != null && storedDate.isAfter(LocalDate.now())

    /**
     * Keeps a future stored date; otherwise it falls back to getDefaultMoveInDate.
     */
    fun validMoveInDate(storedDate: LocalDate? = null): LocalDate =
        storedDate.takeIf { isMoveInDateValid(it) } ?: getDefaultMoveInDate()

    /**
     * Uses the first of next month unless that is under 14 days away. For example, on 20 March, 1
     * April is 12 days off, so the result is 1 May; on 10 March it is 22 days off, so the result
     * is 1 April.
     */
    fun getDefaultMoveInDate(): LocalDate = run {
        val firstOfNextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1)
        if (ChronoUnit.DAYS.between(LocalDate.now(), firstOfNextMonth) < 14) {
            firstOfNextMonth.plusMonths(1)
        } else {
            firstOfNextMonth
        }
    }

    fun showIncomeRestricted(listing: Listing): Boolean {
        // The notice shows for an income-restricted listing until the user has viewed it for that
        // listing's id.
        return listing.isIncomeRestricted && !userUseCase.isIncomeRestrictedViewed(listing.id)
    }

    // CTA line naming the listing's first deal type, or a generic special-offer
    // label; null when the first deal has no description.
    fun getCtaDealLine(listing: Listing, context: Context): String? {
        // Only the first deal is checked; later deals never produce a line, even if they have
        // descriptions.
        val deal = listing.deals.firstOrNull() ?: return null
        if (deal.description.isNullOrBlank()) return null
        // A null or empty dealTypes list falls back to the generic label.
        val name = listing.dealTypes?.firstOrNull()?.text
            ?: context.getString(R.string.special_offer)
        return context.getString(R.string.cta_deal_line, name)
    }

    /**
     * Implementers supply these, and the default methods above read them on every call.
     */
    val configuration: Configuration
    val leadsUseCase: LeadsUseCase
    val persistenceUseCase: PersistenceUseCase
    val trackingUseCase: TrackingUseCase
    val advertisementStore: AdvertisementStore
    val userUseCase: UserUseCase
}

/**
 * Builds the tracking parameters for a lead. LEAD_TYPE, PROPERTY, CLICK_TYPE and LEAD_SENT are
 * always present; each other nullable argument adds its key only when it is non-null.
 */
fun buildLeadSubmissionParams(
    listing: Listing,
    leadType: TrackingLeadType,
    clickType: TrackingClickType?,
    screen: TrackingScreenName?,
    originatingScreen: TrackingScreenName?,
    advertisingId: String? = null,
    appsFlyerId: String? = null,
    leadSent: Boolean = false,
    breadcrumb: TrackingBreadcrumb? = null
): Map<TrackingParameterName, Any> = mutableMapOf<TrackingParameterName, Any>(
    TrackingParameterName.LEAD_TYPE to leadType,
).apply {
    put(TrackingParameterName.PROPERTY, listing)
    // A null click type falls back to the listing's paid or free type.
    put(TrackingParameterName.CLICK_TYPE, getClickType(listing, clickType))
    screen?.let { put(TrackingParameterName.SCREEN, it) }
    originatingScreen?.let { put(TrackingParameterName.ORIGINATING_SCREEN, it) }
    advertisingId?.let { put(TrackingParameterName.ADVERTISING_ID, it) }
    appsFlyerId?.let { put(TrackingParameterName.APPSFLYER_ID, it) }
    breadcrumb?.let { put(TrackingParameterName.BREADCRUMB, it) }
    // LEAD_SENT is always written, as false unless the caller passes the real flag.
    put(TrackingParameterName.LEAD_SENT, leadSent)
}

/**
 * An explicit click type wins. Otherwise a paid listing gives PAID, and an unpaid or null listing
 * gives FREE.
 */
private fun getClickType(listing: Listing?, currClickType: TrackingClickType?) = when {
    currClickType != null -> currClickType
    listing?.isPaid() == true -> TrackingClickType.PAID
    else -> TrackingClickType.FREE
}
