package com.elvotec.pdp.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.configuration.CTAConfiguration
import com.elvotec.base.foundation.extensions.getLocalResource
import com.elvotec.base.foundation.utils.StreetViewUseCase
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTracker
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTrackerViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsBaseViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingError
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.SharingViewModel
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Phone
import com.elvotec.domain.model.PropertyTotalPriceType
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.model.asLatLng
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.legal.LegalUrls
import com.elvotec.main.legal.LegalUrlsUseCase
import com.elvotec.pdp.presentation.features.PDPFeatureType
import com.elvotec.pdp.ui.CTAActionsPDP
import com.elvotec.pdp.ui.CTASection
import kotlin.time.TimeSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Private to this file, so only code in PDPViewModel.kt reads it.
 */
private const val RECENTLY_VIEWED_COUNT = 5

/**
 * Popular-rental card threshold when the remote value is missing.
 */
private const val DEFAULT_POPULAR_RENTALS_THRESHOLD = 10L

/**
 * The property detail page of one listing: loads its details, similar and recently viewed
 * listings, keeps its favourite state, builds the lead CTAs of every page section, calls the
 * property and tracks what the user does and how long each section was on screen.
 */
class PDPViewModel(
    private val listing: Listing,
    override val listingsUseCase: ListingsUseCase,
    override val favoritesUseCase: FavoritesUseCase,
    override val trackingUseCase: TrackingUseCase,
    override val leadsUseCase: LeadsUseCase,
    override val configuration: Configuration,
    override val persistenceUseCase: PersistenceUseCase,
    override val advertisementStore: AdvertisementStore,
    override val userUseCase: UserUseCase,
    override val itemImpressionTracker: ItemImpressionTracker,
    legalUrlsUseCase: LegalUrlsUseCase,
    streetViewUseCase: StreetViewUseCase,
) : ViewModel(),
    FavoritingViewModel,
    LeadsBaseViewModel,
    PhoneCallingViewModel,
    ScreenTrackingViewModel,
    SharingViewModel,
    ItemImpressionTrackerViewModel {

    override val favoritesErrorState = MutableStateFlow(FavoritesError())
    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    private val _pdpState = MutableStateFlow<PDPState>(PDPState.Loading)
    val pdpState: StateFlow<PDPState> = _pdpState.asStateFlow()

    /**
     * Started eagerly so the value is current when the page closes and hands it to its caller.
     */
    val isFavorite: StateFlow<Boolean> = favoritesUseCase.isFavorite(listing)
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Null until the legal URLs arrive.
     */
    val legalUrls: StateFlow<LegalUrls?> = legalUrlsUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Whether the location sheet offers its street view tab; a listing without coordinates has
     * none.
     */
    val streetViewEnabled: StateFlow<Boolean> =
        (listing.location.asLatLng()?.let { streetViewUseCase.isEnabled(it) } ?: flowOf(false))
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * The number to call, picked for the campaign the session came from once that is read.
     */
    var phone: Phone = listingsUseCase.getListingPhoneNumber(listing, null)
        private set

    /**
     * The address line repeats nothing when the listing has no name other than its address.
     */
    val shouldShowAddress: Boolean =
        !listing.addressFull.isNullOrBlank() && listing.addressFull != listing.name

    /**
     * The calculator breaks down listings whose price is a total cost or that may carry fees.
     */
    val showTCRCalculator: Boolean = listing.totalPriceType == PropertyTotalPriceType.TOTAL_PRICE ||
        listing.totalPriceType == PropertyTotalPriceType.FEES_MAY_APPLY

    val isOptimizeFloorPlansEnabled: Boolean
        get() = configuration.boolean(RemoteConfigurationKeys.OPTIMIZED_FLOOR_PLANS_ENABLED, false)

    private var listingSeenSaved = false

    // Time spent per section: what is on screen now, since when, and the totals not yet reported.
    private val timeSource = TimeSource.Monotonic
    private var visibleFeatures: List<PDPFeatureType> = emptyList()
    private var visibleSince: TimeSource.Monotonic.ValueTimeMark = timeSource.markNow()
    private var featuresTrackingPaused = false
    private val featuresTimeSpent = mutableMapOf<PDPFeatureType, Long>()
    private val featuresExpanded = mutableMapOf<PDPFeatureType, Boolean>()

    init {
        // Every event of this page names the listing it is about.
        trackingUseCase.setContextParameter(TrackingParameterName.PROPERTY, listing)
        viewModelScope.launch {
            val channel = listingsUseCase.localStorageService.campaign.first()?.channel
            phone = listingsUseCase.getListingPhoneNumber(listing, channel)
        }
        initTimeSpentTracking()
        loadListingDetails(listing.id)
    }

    /**
     * Loads the listing's details, the search filters they are compared with and the listings the
     * user viewed before (without this one). The page shows Loading meanwhile and Error when the
     * details cannot be had; missing recently viewed listings only hide their section.
     */
    fun loadListingDetails(listingId: String) {
        viewModelScope.launch {
            _pdpState.value = PDPState.Loading
            when (val result = listingsUseCase.getListingDetail(listingId)) {
                is Success -> {
                    val recentlyViewed = when (
                        val viewed = listingsUseCase.getRecentlyViewedListings(RECENTLY_VIEWED_COUNT, listingId)
                    ) {
                        is Success -> viewed.value.properties
                        is Failure -> emptyList()
                    }
                    _pdpState.value = PDPState.Loaded(
                        PDPDetails(
                            listingDetail = result.value,
                            listingSummary = listing,
                            isReportListingEnabled = configuration.boolean(
                                RemoteConfigurationKeys.REPORT_A_LISTING_ENABLED,
                                true,
                            ),
                            isEmailFormEnabled = isEmailFormEnabled(),
                            showCallButton = shouldShowCallButton(),
                            isTouringEnabled = isTouringEnabled(),
                            popularRentalsThreshold = configuration.long(
                                RemoteConfigurationKeys.POPULAR_RENTALS_THRESHOLD,
                                DEFAULT_POPULAR_RENTALS_THRESHOLD,
                            ),
                            isTCREnabled = configuration.boolean(
                                RemoteConfigurationKeys.TOTAL_COST_RENTING_ENABLED,
                                true,
                            ),
                            filters = listingsUseCase.filters.first(),
                            phone = phone,
                            showTCRCalculator = showTCRCalculator,
                            recentlyViewedListings = recentlyViewed,
                        ),
                    )
                }
                is Failure -> {
                    trackingUseCase.trackException(result.reason)
                    _pdpState.value = PDPState.Error(result.reason)
                }
            }
        }
    }

    /**
     * Marks the listing as seen, once per page.
     */
    fun saveListingSeen(listingId: String) {
        if (listingSeenSaved) return
        listingSeenSaved = true
        viewModelScope.launch {
            listingsUseCase.savePropertySeen(listingId)
        }
    }

    fun setFavorite(isFavorite: Boolean) {
        viewModelScope.launch {
            setFavorite(listing, isFavorite)
        }
    }

    /**
     * A call needs a number from the listing's phone fields or its provisioned campaign numbers.
     */
    private fun shouldShowCallButton(): Boolean = !listing.phoneApps.isNullOrBlank() || listing.hasProvisionedPhones

    private fun isTouringEnabled(): Boolean =
        leadsUseCase.requestTourEnabled && leadsUseCase.getSupportedTourType(listing) != SupportedTourType.NONE

    // region Calls

    /**
     * Dials the listing through onCall and tracks the call as a lead when the dialler started.
     */
    suspend fun callAndTrack(
        clickType: TrackingClickType?,
        breadcrumb: TrackingBreadcrumb,
        screen: TrackingScreenName,
        originatingScreen: TrackingScreenName?,
        onCall: (String) -> Unit,
    ) {
        val called = callListingAsync(listing, screen, onCall)
        trackListingCalled(
            listing = listing,
            clickType = clickType,
            breadcrumb = breadcrumb,
            screen = screen,
            originatingScreen = originatingScreen,
            trackLead = called,
        )
    }

    fun callListing(
        clickType: TrackingClickType?,
        breadcrumb: TrackingBreadcrumb,
        screen: TrackingScreenName,
        originatingScreen: TrackingScreenName?,
        onCall: (String) -> Unit,
    ): Job = viewModelScope.launch {
        callAndTrack(clickType, breadcrumb, screen, originatingScreen, onCall)
    }

    // endregion

    // region CTAs

    /**
     * The lead CTAs of one page section: e-mail (when the form is on), tour (when the listing takes
     * tours) and call (when it has a number). A CTA tapped without its own click type or
     * breadcrumb is tracked with the section's.
     */
    fun getCTAsForPDPSection(
        section: CTASection,
        listing: Listing,
        context: Context,
        actions: CTAActionsPDP,
    ): Map<CTAType, CTAData> {
        val defaultBreadcrumb = section.breadcrumb()
        val ctaConfiguration = runCatching {
            configuration.fromJson(RemoteConfigurationKeys.LEADS_CTA_CONFIGURATION, CTAConfiguration::class.java)
        }.getOrNull()
        val emailConfiguration = ctaConfiguration?.email ?: CTAConfiguration.getDefaultEmail(context)
        val phoneConfiguration = ctaConfiguration?.phone ?: CTAConfiguration.getDefaultPhone(context)
        return buildMap {
            val onContact = actions.onContactCallback
            if (onContact != null && emailConfiguration.isVisible()) {
                put(
                    CTAType.EMAIL,
                    CTAData(
                        title = emailConfiguration.title.orEmpty(),
                        secondLine = getCtaDealLine(listing, context),
                        action = { clickType, breadcrumb -> onContact(clickType, breadcrumb ?: defaultBreadcrumb) },
                        iconRes = emailConfiguration.image?.let { context.getLocalResource(it) },
                    ),
                )
            }
            if (leadsUseCase.getSupportedTourType(listing) != SupportedTourType.NONE) {
                put(
                    CTAType.REQUEST_TOUR,
                    CTAData(
                        title = requestTourLabel(context),
                        action = { clickType, breadcrumb ->
                            actions.onRequestTourCallback(clickType, breadcrumb ?: defaultBreadcrumb)
                        },
                    ),
                )
            }
            val canCall = !listing.phoneApps.isNullOrBlank() || listing.hasProvisionedPhones
            if (canCall && phoneConfiguration.isVisible()) {
                put(
                    CTAType.CALL,
                    CTAData(
                        title = phoneConfiguration.title.orEmpty(),
                        asyncAction = { clickType, breadcrumb ->
                            actions.onCallbackCallback(clickType, breadcrumb ?: defaultBreadcrumb)
                        },
                        iconRes = phoneConfiguration.image?.let { context.getLocalResource(it) },
                    ),
                )
            }
        }
    }

    private fun CTASection.breadcrumb(): TrackingBreadcrumb = when (this) {
        CTASection.FOOTER -> TrackingBreadcrumb.PDP_STICKY_FOOTER
        CTASection.PDP_INLINE -> TrackingBreadcrumb.PDP_CTA_INLINE
        CTASection.FLOORPLAN_GALLERY -> TrackingBreadcrumb.PDP_FLOORPLAN_FOOTER
        CTASection.LOCATION_DIALOG -> TrackingBreadcrumb.PDP_MAP_FOOTER
        CTASection.POPULAR_RENTALS -> TrackingBreadcrumb.PDP_POPULAR_RENTALS_SECTION
    }

    // endregion

    // region Tracking

    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }

    fun trackButtonClick(
        screen: TrackingScreenName,
        clickType: TrackingClickType?,
        clickSubType: TrackingClickSubType?,
    ) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.SCREEN to screen,
                TrackingParameterName.CLICK_TYPE to clickType,
                TrackingParameterName.CLICK_SUB_TYPE to clickSubType,
            ),
        )
    }

    fun trackBackClick(screen: TrackingScreenName) {
        trackButtonClick(screen, TrackingClickType.BACK, null)
    }

    fun trackSectionExpand(clickType: TrackingClickType, isExpanded: Boolean) {
        trackButtonClick(
            TrackingScreenName.PDP,
            clickType,
            if (isExpanded) TrackingClickSubType.OPEN else TrackingClickSubType.CLOSE,
        )
    }

    /**
     * A tap on a floor plan, or on one of its units when a unit is given; the text is the plan's
     * name.
     */
    fun trackFloorPlanClicked(unit: FloorPlanUnit?, floorPlanName: String?) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.SCREEN to TrackingScreenName.PDP,
                TrackingParameterName.CLICK_TYPE to
                    if (unit != null) TrackingClickType.PDP_FLOOR_PLAN_UNIT else TrackingClickType.PDP_FLOOR_PLAN,
                TrackingParameterName.CLICK_SUB_TYPE to TrackingClickSubType.FLOOR_PLAN,
                TrackingParameterName.CLICK_TEXT to floorPlanName,
            ),
        )
    }

    /**
     * The view more / view fewer toggle of a floor plan's units.
     */
    fun trackFloorPlanUnitExpanded(isExpanded: Boolean, floorPlanName: String) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.SCREEN to TrackingScreenName.PDP,
                TrackingParameterName.CLICK_TYPE to TrackingClickType.PDP_FLOOR_PLAN,
                TrackingParameterName.CLICK_SUB_TYPE to if (isExpanded) {
                    TrackingClickSubType.FLOOR_PLANS_VIEW_MORE
                } else {
                    TrackingClickSubType.FLOOR_PLANS_VIEW_FEWER
                },
                TrackingParameterName.CLICK_TEXT to floorPlanName,
            ),
        )
    }

    fun trackThreeDToursClicked(
        clickType: TrackingClickType,
        screen: TrackingScreenName?,
        originatingScreen: TrackingScreenName?,
    ) {
        trackingUseCase.trackEvent(
            TrackingEvent.MEDIA_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to clickType,
                TrackingParameterName.SCREEN to (screen ?: TrackingScreenName.PDP),
                TrackingParameterName.ORIGINATING_SCREEN to originatingScreen,
            ),
        )
    }

    // endregion

    // region Time spent per section

    /**
     * Starts counting from now with nothing on screen yet.
     */
    fun initTimeSpentTracking() {
        visibleFeatures = emptyList()
        featuresTimeSpent.clear()
        featuresTrackingPaused = false
        visibleSince = timeSource.markNow()
    }

    /**
     * The sections on screen changed: the time so far goes to the ones that were visible.
     */
    fun updateVisibleFeatures(features: List<PDPFeatureType>) {
        accumulateTimeSpent()
        visibleFeatures = features
    }

    fun updateFeatureExpanded(featureType: PDPFeatureType, isExpanded: Boolean) {
        featuresExpanded[featureType] = isExpanded
    }

    /**
     * A sheet or another screen covers the page; its time is not counted.
     */
    fun pauseFeaturesTracking() {
        accumulateTimeSpent()
        featuresTrackingPaused = true
    }

    fun unpauseFeaturesTracking() {
        featuresTrackingPaused = false
        visibleSince = timeSource.markNow()
    }

    /**
     * Reports the seconds each section was on screen since the last report, with whether it was
     * expanded, and starts the next count.
     */
    fun trackFeaturesTimeSpent() {
        accumulateTimeSpent()
        featuresTimeSpent.filterValues { it > 0L }.forEach { (feature, millis) ->
            trackingUseCase.trackEvent(
                TrackingEvent.SECTION_VIEW,
                mapOf(
                    TrackingParameterName.SCREEN to TrackingScreenName.PDP,
                    TrackingParameterName.PDP_SECTION_NAME to feature.name.lowercase(),
                    TrackingParameterName.VALUE to millis / 1000.0,
                    TrackingParameterName.CLICK_SUB_TYPE to featuresExpanded[feature]?.let {
                        if (it) TrackingClickSubType.OPEN else TrackingClickSubType.CLOSE
                    },
                ),
            )
        }
        featuresTimeSpent.clear()
    }

    private fun accumulateTimeSpent() {
        val elapsed = visibleSince.elapsedNow().inWholeMilliseconds
        visibleSince = timeSource.markNow()
        if (featuresTrackingPaused) return
        visibleFeatures.forEach { feature ->
            featuresTimeSpent[feature] = (featuresTimeSpent[feature] ?: 0L) + elapsed
        }
    }

    // endregion
}
