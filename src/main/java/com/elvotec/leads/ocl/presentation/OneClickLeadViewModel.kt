/*
 * Drives a one-click lead screen: it shows a listing plus a queue of similar listings and sends
 * email or tour-request leads for them. Each user action first disables further actions, then
 * changes `lastAction` or the similar-listings queue. Both flow into `uiState`, and every emission
 * of `uiState` re-enables actions. When a listing needs a phone number or move-in date that
 * `leadForm` lacks, the screen is sent to `ExtraInfoRequired`. The extra-info form is validated as
 * it changes and is copied into `leadForm` before the lead is submitted again. A successful
 * submission updates the stored user card, tracks the lead and removes that listing from the
 * queue.
 */
package com.elvotec.leads.ocl.presentation

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTracker
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTrackerViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsBaseViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ListingsListViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.SharingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingLeadType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.legal.LegalUrls
import com.elvotec.main.legal.LegalUrlsUseCase
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinLocalDate

/**
 * `leadForm` is mutable because `updateLeadForm` folds extra-info answers into it, and every later
 * requirement check and submission reads the updated copy. A non-null `oclLeadType` fixes the lead
 * type for the whole screen and overrides the per-listing choice.
 */
class OneClickLeadViewModel(
    listing: Listing,
    similarListings: List<Listing>,
    private var leadForm: LeadForm,
    val originatingScreen: TrackingScreenName,
    private val oclLeadType: OCLLeadType? = null,
    val breadcrumb: TrackingBreadcrumb,
    override val leadsUseCase: LeadsUseCase,
    override val trackingUseCase: TrackingUseCase,
    override val configuration: Configuration,
    private val validator: RentValidation,
    override val userUseCase: UserUseCase,
    override val advertisementStore: AdvertisementStore,
    override val persistenceUseCase: PersistenceUseCase,
    override val favoritesUseCase: FavoritesUseCase,
    override val itemImpressionTracker: ItemImpressionTracker,
    legalUrls: LegalUrlsUseCase,
) : ViewModel(),
    FavoritingViewModel,
    SharingViewModel,
    ScreenTrackingViewModel,
    LeadsBaseViewModel,
    ListingsListViewModel,
    ItemImpressionTrackerViewModel {
    /**
     * The queue of similar listings still to act on; skip and successful submissions remove
     * entries from it.
     */
    private val similarListings = MutableStateFlow(similarListings)
    /**
     * Marks each similar listing as favorite when its id is a key in the favorites map, so the
     * flags refresh when either the queue or the favorites change.
     */
    private val similarListingUiStates =
        this.similarListings.combine(favoritesUseCase.favorites) { similarListings, favorites ->
            similarListings.map { listing ->
                PropertyUiState.ListingUiState(listing, favorites.containsKey(listing.id))
            }
        }

    /**
     * Starts as a plain `Success()`, so the first state carries the default lead type until an
     * action replaces it.
     */
    private val lastAction: MutableStateFlow<LastAction> = MutableStateFlow(LastAction.Success())
    /**
     * The lead type is recomputed on each emission from the current head of the queue, with the
     * last action's type as the fallback. Until a subscriber arrives, the initial value shows an
     * empty queue and the constructor lead type or `EMAIL`.
     */
    val uiState: StateFlow<OneClickLeadState> =
        lastAction.combine(similarListingUiStates) { lastAction, similar ->
            OneClickLeadState(
                lastAction,
                listing,
                similar,
                oclLeadType(similar, lastAction.oclLeadType)
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            OneClickLeadState(
                LastAction.Success(),
                listing,
                emptyList(),
                oclLeadType ?: OCLLeadType.EMAIL
            )
        )

    private val _extraInfoForm: MutableStateFlow<OneClickLeadExtraInfoForm> =
        MutableStateFlow(OneClickLeadExtraInfoForm(moveInDate = getDefaultMoveInDate()))
    val extraInfoForm = _extraInfoForm.asStateFlow()

    /**
     * True only when the extra-info phone is non-blank and has no error; recomputed by
     * `validateForm`.
     */
    private var _validExtraInfoForm = MutableStateFlow(false)
    val validExtraInfoForm: StateFlow<Boolean> = _validExtraInfoForm

    /**
     * Guards against repeated taps: action methods clear it, and the `uiState` collector in `init`
     * sets it again.
     */
    internal var actionsEnabled = true

    /**
     * Holds null until the legal URLs flow emits and while there are no subscribers.
     */
    val legalUrls: StateFlow<LegalUrls?> =
        legalUrls.invoke().stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null
        )

    override val favoritesErrorState = MutableStateFlow(FavoritesError())

    init {
        trackingUseCase.setContextParameter(
            TrackingParameterName.ORIGINATING_SCREEN,
            originatingScreen
        )
        // Any new UI state, including `ExtraInfoRequired` or an error, re-enables the buttons.
        viewModelScope.launch { uiState.collect { actionsEnabled = true } }
        viewModelScope.launch {
            // Because `extraInfoForm` is a StateFlow, this validates the current value when
            // collection starts and again after every change.
            extraInfoForm.collect { validateForm() }
        }
        // Replaces the initial form with the saved phone and move-in date from `leadForm`.
        loadLeadForm()
    }

    fun skipProperty(listing: Listing) {
        if (actionsEnabled) {
            actionsEnabled = false

            trackingUseCase.trackEvent(
                TrackingEvent.BUTTON_CLICK,
                mapOf(
                    TrackingParameterName.CLICK_TYPE to TrackingClickType.ONE_CLICK_LEAD_SKIP,
                    TrackingParameterName.SCREEN to TrackingScreenName.ONE_CLICK_LEAD_EMAIL,
                    TrackingParameterName.PROPERTY to listing
                )
            )

            lastAction.value = LastAction.Skip
            // Removes every queue entry equal to the skipped listing; the next listing becomes the
            // head that picks the lead type.
            similarListings.update { set -> set.filter { it != listing } }
        }
    }

    fun submitLead(listing: Listing, oclLeadType: OCLLeadType, message: String) {
        if (actionsEnabled) {
            actionsEnabled = false
            // Checks `leadForm`, not the extra-info form. After `submitExtraInfoLead` copies a
            // blank phone, the phone check still fails and the screen returns to
            // `ExtraInfoRequired`.
            if (listingRequiresPhone(listing) || listingRequiresMoveInDate(listing)) {
                lastAction.value = LastAction.ExtraInfoRequired
            } else {
                when (oclLeadType) {
                    OCLLeadType.EMAIL -> contactProperty(listing, message)
                    OCLLeadType.REQUEST -> requestTour(listing)
                }
            }
        }
    }

    /**
     * `actionsEnabled` is only checked here; `submitLead` is the one that clears it.
     */
    fun submitExtraInfoLead(listing: Listing, oclLeadType: OCLLeadType, message: String) {
        if (actionsEnabled) {
            // Must run before `submitLead` so the requirement checks see the user's answers.
            updateLeadForm(listing)
            submitLead(listing, oclLeadType, message)
        }
    }

    @VisibleForTesting
    fun listingRequiresMoveInDate(listing: Listing): Boolean =
        listing.leadMoveInDateRequired && leadForm.moveInDate == null

    @VisibleForTesting
    fun listingRequiresPhone(listing: Listing): Boolean =
        listing.leadPhoneRequired && leadForm.phone.isNullOrBlank()

    fun onUpdatePhone(phone: String) {
        // Valid numbers clear the error; invalid ones get the validator's message, which also
        // makes `validateForm` report false.
        val error = if (!validator.validatePhone(phone)) {
            validator.getPhoneErrorMessage(phone, false)
        } else {
            null
        }
        _extraInfoForm.update {
            extraInfoForm.value.copy(phone = phone, phoneError = error)
        }
    }

    fun onUpdateMoveInOnDate(moveInOnDate: LocalDate) {
        // The date is not validated, and `validateForm` does not look at it.
        _extraInfoForm.update { extraInfoForm.value.copy(moveInDate = moveInOnDate) }
    }

    fun setFavorite(listing: Listing, isFavorite: Boolean) {
        viewModelScope.launch {
            // Delegates to the suspending three-argument overload inherited from
            // `FavoritingViewModel`.
            setFavorite(listing, isFavorite, null)
        }
    }

    fun trackInteraction(property: Property) = trackingUseCase.trackEvent(
        TrackingEvent.SRP_INTERACTION,
        mapOf(TrackingParameterName.PROPERTY to property)
    )

    /**
     * Overwrites only the fields the listing still lacks, so existing `leadForm` values are kept.
     */
    private fun updateLeadForm(listing: Listing) {
        if (listingRequiresPhone(listing)) {
            leadForm = leadForm.copy(phone = extraInfoForm.value.phone)
        }
        if (listingRequiresMoveInDate(listing)) {
            leadForm =
                leadForm.copy(
                    moveInDate = extraInfoForm.value.moveInDate.toKotlinLocalDate()
                )
        }
    }

    private fun loadLeadForm() {
        _extraInfoForm.update {
            OneClickLeadExtraInfoForm(
                leadForm.phone.orEmpty(),
                moveInDate = validMoveInDate(leadForm.moveInDate?.toJavaLocalDate())
            )
        }
    }

    private suspend fun updateUserCard(listing: Listing) {
        // Falls back to an empty `UserCard` when no card is stored yet.
        val userCard = userUseCase.userCard.first() ?: UserCard()
        val finalCard = with(userCard) {
            // When the listing requires a phone, the phone just entered replaces the stored one.
            // Otherwise the stored phone is kept and is filled from `leadForm` only if it is null.
            // For example, a stored "A" with form "B" becomes "B" when the phone is required and
            // stays "A" when it is not.
            val newPhone = if (listing.leadPhoneRequired) null else this.phone

            copy(
                phone = newPhone ?: leadForm.phone,
                moveInDate = if (listing.leadMoveInDateRequired) {
                    null
                } else {
                    this.moveInDate
                } ?: leadForm.moveInDate?.toJavaLocalDate()
                    ?.format(UserCard.dateTimeFormatter)
            )
        }
        userUseCase.updateUserCard(finalCard)
    }

    @VisibleForTesting
    internal fun validateForm() {
        _validExtraInfoForm.update {
            extraInfoForm.value.phone.isNullOrBlank().not() &&
                extraInfoForm.value.phoneError == null
        }
    }

    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }

    fun trackCloseButton(screenName: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.CLOSE,
                TrackingParameterName.SCREEN to screenName
            )
        )
    }

    fun trackSeeMoreListings(screenName: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.ONE_CLICK_LEAD_SEE_MORE_LISTINGS,
                TrackingParameterName.SCREEN to screenName
            )
        )
    }

    private fun contactProperty(listing: Listing, message: String) {
        // The click is tracked before the submission, so it is recorded even if the submission
        // fails.
        trackingUseCase.trackEvent(
            TrackingEvent.LEAD_SUBMIT_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.ONE_CLICK_LEAD_INTERESTED,
                TrackingParameterName.SCREEN to TrackingScreenName.ONE_CLICK_LEAD_EMAIL,
                TrackingParameterName.PROPERTY to listing,
                TrackingParameterName.LEAD_TYPE to TrackingLeadType.EMAIL
            )
        )
        // Runs on the IO dispatcher; `lastAction` and `similarListings` are StateFlows, so
        // updating them from that thread is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            val finalForm = with(leadForm) {
                copy(
                    listingId = listing.id,
                    moveInDate =
                    moveInDate ?: extraInfoForm.value.moveInDate.toKotlinLocalDate(),
                    message = message
                )
            }
            when (val result = leadsUseCase.leadSubmission(finalForm)) {
                is Failure -> lastAction.value =
                    LastAction.Error(result.reason)

                is Success -> {
                    // Runs only after a successful submission, so a failed lead leaves the stored
                    // card unchanged.
                    updateUserCard(listing)
                    trackLeadSubmission(
                        listing = listing,
                        leadType = TrackingLeadType.EMAIL,
                        breadcrumb = breadcrumb,
                        screen = TrackingScreenName.ONE_CLICK_LEAD_EMAIL
                    )
                    lastAction.value = LastAction.Success()
                    similarListings.update { set -> set.filter { it != listing } }
                }
            }
        }
    }

    private fun requestTour(listing: Listing) {
        trackingUseCase.trackEvent(
            TrackingEvent.LEAD_SUBMIT_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.REQUEST_TOUR_ONE_CLICK,
                TrackingParameterName.SCREEN to TrackingScreenName.ONE_CLICK_LEAD_REQUEST,
                TrackingParameterName.PROPERTY to listing,
                TrackingParameterName.LEAD_TYPE to TrackingLeadType.REQUEST_TOUR
            )
        )

        // Unlike `contactProperty`, this runs on the scope's default dispatcher and sends no
        // message text.
        viewModelScope.launch {
            val finalForm = with(leadForm) {
                copy(
                    listingId = listing.id,
                    moveInDate = moveInDate ?: extraInfoForm.value.moveInDate.toKotlinLocalDate()
                )
            }
            when (val result = leadsUseCase.leadSubmission(finalForm)) {
                is Failure -> lastAction.value =
                    LastAction.Error(result.reason)

                is Success -> {
                    updateUserCard(listing)
                    trackLeadSubmission(
                        listing = listing,
                        leadType = TrackingLeadType.REQUEST_TOUR,
                        breadcrumb = breadcrumb,
                        screen = TrackingScreenName.ONE_CLICK_LEAD_REQUEST
                    )

                    // Carries `REQUEST` as the fallback lead type, so an emptied queue still shows
                    // the tour-request variant.
                    lastAction.value = LastAction.Success(OCLLeadType.REQUEST)
                    similarListings.update { set -> set.filter { it != listing } }
                }
            }
        }
    }

    /**
     * Picks the lead type for the screen. For example, with no constructor type and an empty queue
     * after `Success(REQUEST)`, it returns `REQUEST`; with a queue headed by a listing whose tour
     * type is `NONE`, it returns `EMAIL`.
     */
    internal fun oclLeadType(
        list: List<PropertyUiState.ListingUiState>,
        defaultLeadType: OCLLeadType = OCLLeadType.EMAIL
    ) = if (oclLeadType == null) {
        if (list.isEmpty()) {
            defaultLeadType
        } else {
            // Only the first queued listing decides; `SCHEDULE` is treated the same as `REQUEST`.
            when (leadsUseCase.getSupportedTourType(list[0].listing)) {
                SupportedTourType.REQUEST, SupportedTourType.SCHEDULE -> OCLLeadType.REQUEST
                SupportedTourType.NONE -> OCLLeadType.EMAIL
            }
        }
    } else {
        oclLeadType
    }
}
