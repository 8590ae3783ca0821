/*
 * Resolves an incoming deeplink URI and an optional push notification into one DeeplinkState,
 * once, when the view model is built. The isPDP and isBuilding initializers run before init, so
 * init can use them. init loads the user, picks the first matching case (empty, listing, building,
 * saved search, web, location), writes a Loaded state, and then runs campaign, notification-opened
 * and tab tracking. The tracking steps read the chosen state and the stored campaign, so they must
 * run after the update and in the order shown.
 */
package com.elvotec.launcher.presentation

import android.net.Uri

import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Campaign
import com.elvotec.domain.model.DeeplinkError
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingActiveTab
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.usecase.DeeplinkUseCase
import com.elvotec.domain.usecase.LocationUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeeplinkViewModel(
        private val deeplinkUseCase: DeeplinkUseCase,
        private val trackingUseCase: TrackingUseCase,
        private val userUseCase: UserUseCase,
        private val locationUseCase: LocationUseCase,
        private val searchUseCase: SearchUseCase,
        private val configuration: Configuration,
        private val deeplinkUrl: Uri,
        private val notificationMessage: RentNotification?
) : ViewModel() {

    /**
     * Stays Loading until the coroutine in init replaces it; each case of that choice yields a
     * Loaded value.
     */
    private val _deeplinkState = MutableStateFlow<DeeplinkState>(DeeplinkState.Loading)
    val deeplinkState: StateFlow<DeeplinkState> = _deeplinkState

    /**
     * Takes the notification's listing id as well, so a notification carrying a listing can open a
     * listing even when the URL is empty.
     */
    val isPDP = deeplinkUseCase.isListingUrl(deeplinkUrl, notificationMessage?.listingId)

    val isBuilding: Boolean = when {
        deeplinkUseCase.isBuildingUrl(deeplinkUrl) -> true
        else -> {
            try {
                // If there is no notification or no uri, the chain yields null, and the comparison
                // with true turns that into false.
                notificationMessage?.uri?.toUri()?.let { deeplinkUseCase.isBuildingUrl(it) } == true
            } catch (e: Throwable) {
                trackingUseCase.trackException(e)
                false
            }
        }
    }

    init {
        viewModelScope.launch {
            userUseCase.loadUser()

            _deeplinkState.update {
                // The first matching case wins, so a URL that counts as both a listing and a
                // building is handled as a listing.
                when {
                    // empty deeplink and no notification message with listing
                    deeplinkUrl == Uri.EMPTY && notificationMessage?.listingId.isNullOrBlank() -> {
                        DeeplinkState.Loaded()
                    }
                    isPDP -> {
                        processListingDeeplink()
                    }
                    isBuilding -> {
                        processBuildingDeeplink()
                    }
                    isSavedSearch() -> {
                        DeeplinkState.Loaded(section = "SAVED_SEARCHES_DEEPLINK")
                    }
                    deeplinkUseCase.isWebDeeplink(deeplinkUrl) -> {
                        DeeplinkState.Loaded(uri = deeplinkUrl)
                    }
                    else -> {
                        processLocationDeeplink()
                    }
                }
            }

            // trackCampaign must come before trackNotificationOpened, which reads the campaign
            // back from deeplinkUseCase.campaign.
            trackCampaign()
            trackNotificationOpened()
            setDeeplinkTrackingTab()
        }
    }

    /**
     * Suspends until the location flow emits, and is true only when that first value is null.
     */
    suspend fun showShouldOnboarding() = locationUseCase.location.first() == null

    fun isSavedSearch(): Boolean = deeplinkUseCase.isSaveSearchDeeplink(deeplinkUrl)

    private suspend fun processListingDeeplink(): DeeplinkState.Loaded =
            when (val result =
                    deeplinkUseCase.processListingDeeplink(deeplinkUrl, notificationMessage?.listingId)) {
                is Success -> DeeplinkState.Loaded(listing = result.value.listing)
                is Failure -> {
                    // On failure, an empty Loaded state is returned, so the screen continues
                    // without a listing.
                    trackUnHandledUri(result.reason)
                    DeeplinkState.Loaded()
                }
            }

    private fun processBuildingDeeplink(): DeeplinkState.Loaded {
        // The BUILDINGS remote flag defaults to false; when on, the link goes into deepLink,
        // otherwise it is passed on as a uri, as in the web case.
        return if (configuration.boolean(RemoteConfigurationKeys.BUILDINGS, false)) {
            DeeplinkState.Loaded(deepLink = deeplinkUrl)
        } else {
            DeeplinkState.Loaded(uri = deeplinkUrl)
        }
    }

    private suspend fun processLocationDeeplink(): DeeplinkState.Loaded =
            when (val result = deeplinkUseCase.processLocationDeeplink(deeplinkUrl)) {
                is Success -> {
                    // Leftover URL segments are only reported; the parsed part is still used.
                    checkUnparsedUriSegments(result.value.unparsedUriSegments)
                    // A resolved listing takes precedence; otherwise the parsed filters and sort
                    // are stored for search, and an empty Loaded state follows.
                    result.value.listing?.let {
                        DeeplinkState.Loaded(listing = it)
                    } ?: run {
                        searchUseCase.storeFilters(result.value.filters)
                        searchUseCase.storeSort(result.value.sort)
                        DeeplinkState.Loaded()
                    }
                }
                is Failure -> {
                    (result.reason as? RentException)?.let { trackUnHandledUri(it) }
                    DeeplinkState.Loaded()
                }
            }

    private fun checkUnparsedUriSegments(unparsedUriSegments: String?) {
        // A null or blank value returns early, so nothing is tracked.
        val segment = unparsedUriSegments?.takeIf { it.isNotBlank() } ?: return
        trackingUseCase.trackException(
                Throwable("Deeplink error parsing url components: $segment. From original url: $deeplinkUrl"))
    }

    private fun trackUnHandledUri(exception: RentException) {
        // Only MALFORMED_URL errors are reported; other deeplink errors are dropped.
        if (exception.error == DeeplinkError.MALFORMED_URL) {
            trackingUseCase.trackException(Throwable("Deeplink error parsing $deeplinkUrl. Reason: $exception"))
        }
    }

    private fun trackCampaign() {
        // Notification values win over query parameters. For example, with no notification and a
        // URL with utm_campaign=x and utm_medium=email, the id is x, the channel is email, and the
        // name is null.
        deeplinkUseCase.setCampaign(Campaign(
                id = notificationMessage?.campaignId
                    ?: deeplinkUrl.getQueryParameter("WT.mc_id")
                    ?: deeplinkUrl.getQueryParameter("utm_campaign"),
                channel = notificationMessage?.campaignChannel
                    ?: deeplinkUrl.getQueryParameter("utm_medium"),
                name = notificationMessage?.campaignName))
    }

    private fun setDeeplinkTrackingTab() {
        // The tab is set from the URL type alone, even when listing processing failed.
        if (isPDP || isBuilding) {
            trackingUseCase.setGlobalParameter(key = TrackingParameterName.ACTIVE_TAB,
                value = TrackingActiveTab.DEEPLINK.rawValue)
        }
    }

    private suspend fun trackNotificationOpened() {
        // Only runs when the screen was opened from a notification.
        notificationMessage ?: return

        val properties = mutableMapOf<TrackingParameterName, Any>()
        // notification provided listing id or listing id from the loaded deeplink
        val listingId = notificationMessage.listingId
            ?: deeplinkState.value.let { it as? DeeplinkState.Loaded }?.listing?.id
        // The state read here is the one already chosen in init, so a listing resolved from the
        // URL can fill in the id.
        listingId?.let { properties[TrackingParameterName.PROPERTY_ID] = it }

        deeplinkUseCase.campaign.first()?.let {
            it.id?.let { id -> properties[TrackingParameterName.CAMPAIGN_ID] = id }
            it.channel?.let { channel -> properties[TrackingParameterName.CAMPAIGN_CHANNEL] = channel }
            it.name?.let { name -> properties[TrackingParameterName.CAMPAIGN_NAME] = name }
        }

        userUseCase.zid.first()?.let { properties[TrackingParameterName.ZUTRON_ID] = it }

        notificationMessage.iterable?.campaignId?.let {
            properties[TrackingParameterName.ITERABLE_ID] = it
        }
        notificationMessage.iterable?.messageId?.let {
            properties[TrackingParameterName.MESSAGE_ID] = it
        }
        // Unlike the campaign and message ids, the template id is added whenever iterable data is
        // present.
        notificationMessage.iterable?.let {
            properties[TrackingParameterName.TEMPLATE_ID] = it.templateId
        }

        trackingUseCase.trackEvent(
            event = TrackingEvent.PUSH_OPENED,
            parameters = properties.takeIf { it.isNotEmpty() }
        )
    }

}
