/*
 * Gives tour request screens shared behavior through an interface whose implementers supply the
 * configuration, use cases and listing. Income-restriction checks and the viewed mark both go
 * through the user use case by listing id. Similar listings are narrowed to those that support a
 * tour. Every click tracker sends its event through one private helper.
 */
package com.elvotec.leads.base.presentation

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase

interface ToursViewModel {
    val configuration: Configuration
    val userUseCase: UserUseCase
    val leadsUseCase: LeadsUseCase
    val listing: Listing
    val trackingUseCase: TrackingUseCase

    fun incomeRestrictedView(listingId: String) {
        userUseCase.incomeRestrictedView(listingId)
    }

    /**
     * A getter, so it asks the user use case again on each read. It is true only for an
     * income-restricted listing whose id is not reported as viewed.
     */
    val showIncomeRestricted: Boolean
        get() = listing.isIncomeRestricted && !(isIncomeRestrictedViewed(listing.id))

    private fun isIncomeRestrictedViewed(listingId: String) =
        userUseCase.isIncomeRestrictedViewed(listingId)

    /**
     * Listings whose tour type is NONE are dropped. The rest are ordered by the Comparable order
     * of their SupportedTourType. An empty input gives an empty list.
     */
    fun oclRequestTourListings(similarListings: List<Listing>): List<Listing> {
        return similarListings
            .filter { leadsUseCase.getSupportedTourType(it) != SupportedTourType.NONE }
            .sortedBy { leadsUseCase.getSupportedTourType(it) }
    }

    fun trackCancelClick(screen: TrackingScreenName) {
        trackButtonClick(screen, TrackingClickType.CANCEL)
    }

    fun trackBackClick(screen: TrackingScreenName) {
        trackButtonClick(screen, TrackingClickType.BACK)
    }

    /**
     * The renter confirmed the income requirements; the flow then goes on to the form.
     */
    fun trackIncomeQualified() {
        trackButtonClick(TrackingScreenName.INCOME_QUALIFICATION, TrackingClickType.INCOME_QUALIFIED)
    }

    /**
     * For errors the screens recover from themselves, such as a legal link that can't be opened.
     */
    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }

    /**
     * The cancel, back and income-qualified trackers all end here. Every click event therefore
     * uses BUTTON_CLICK with the same two parameters, screen and click type.
     */
    private fun trackButtonClick(screen: TrackingScreenName, clickType: TrackingClickType) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.SCREEN to screen,
                TrackingParameterName.CLICK_TYPE to clickType,
            ),
        )
    }
}
