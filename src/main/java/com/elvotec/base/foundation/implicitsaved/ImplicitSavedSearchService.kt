package com.elvotec.base.foundation.implicitsaved

import android.content.Context
import com.elvotec.R
import com.elvotec.base.foundation.notifications.RentNotificationsService
import com.elvotec.base.foundation.share.shareUrlKey
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.Search
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.isGuest
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.SavedSearchService
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.flow.first

/**
 * Saves the search a signed-in user last made as an implicit saved search, so that its alerts
 * reach them without their having saved it; the Saved tab lists it apart and lets them delete it.
 * A user gets one: once its id is stored (and until they delete it) nothing more is saved.
 */
class ImplicitSavedSearchService(
    private val context: Context,
    private val configuration: Configuration,
    private val userUseCase: UserUseCase,
    private val localStorageService: LocalStorageService,
    private val savedSearchService: SavedSearchService,
    private val trackingUseCase: TrackingUseCase,
    private val rentNotificationsService: RentNotificationsService,
) {

    /**
     * @return the implicit saved search made, Success(null) when there was nothing to save (the
     * feature is off, the user is a guest, has no search, has one already or saved this search
     * themselves), or the backend's failure.
     */
    suspend fun saveLastSearch(type: ImplicitSavedSearchType): Result<Throwable, SavedSearch?> {
        if (!configuration.boolean(RemoteConfigurationKeys.IMPLICIT_SAVED_SEARCH_ENABLED, false)) return Success(null)
        // Saving needs an account; a guest's save would only come back as not signed in.
        if (userUseCase.user.value.isGuest) return Success(null)
        if (localStorageService.implicitSavedSearchId.first() != null) return Success(null)
        val location = localStorageService.location.first() ?: return Success(null)
        val filters = localStorageService.filters.first()
        val search = Search(location = location, filters = filters)
        if (savedSearchService.savedSearches.value.any { it.equals(search) }) return Success(null)

        return when (val result = savedSearchService.saveSearch(location, filters, isImplicit = true)) {
            is Success -> {
                localStorageService.addSavedSearch(result.value)
                localStorageService.storeImplicitSavedSearchId(result.value.id)
                trackingUseCase.trackEvent(TrackingEvent.IMPLICIT_SAVED_SEARCH)
                tellUser(type)
                result
            }
            is Failure -> result
        }
    }

    /**
     * Lets the user know where the search went; the notification opens the saved searches.
     * Their saved search may send pushes now, which must not hold this notice back.
     */
    private suspend fun tellUser(type: ImplicitSavedSearchType) {
        val campaign = when (type) {
            ImplicitSavedSearchType.DayOne -> R.string.implicit_saved_search_day_one_campaign_name to
                R.string.implicit_saved_search_day_one_campaign_id
        }
        rentNotificationsService.showLocalNotification(
            title = context.getString(R.string.implicit_saved_search_notification_title),
            notification = RentNotification(
                uri = "${configuration.string(shareUrlKey).trimEnd('/')}/$SAVED_SEARCHES_PATH",
                message = context.getString(R.string.implicit_saved_search_notification_message),
                campaignName = context.getString(campaign.first),
                campaignId = context.getString(campaign.second),
            ),
            checkSavedSearch = false,
        )
    }

    private companion object {
        // The site's page of saved searches; the deep link screen opens the Saved tab for it.
        const val SAVED_SEARCHES_PATH = "saved-searches"
    }
}
