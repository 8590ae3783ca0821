/*
 * Drives a form for sending an email lead about one listing. Each input handler stores the raw
 * value and its error resource in the form flow. A collector started in init recomputes the
 * overall validity flag whenever the form changes, and loadUserCard prefills the form from the
 * stored user card. contactProperty goes through submitLead, which moves the state flow through
 * Loading and then to Success, Error or back to Idle. On success it writes the typed details into
 * the user card and reloads them into the form. Tracking context parameters are set in init,
 * before any event here is tracked.
 */
package com.elvotec.leads.email.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R.string as RLocalization
import com.elvotec.base.foundation.extensions.tourSource
import com.elvotec.base.foundation.extensions.truncateTo
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsBaseViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.LeadsError
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.TourDevice
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickSubType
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
import com.elvotec.leads.base.presentation.ToursViewModel
import com.elvotec.main.legal.LegalUrlsUseCase
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.datetime.toKotlinLocalDate

/**
 * listing supplies the id, lead type and lead questions of every LeadForm built here.
 * originatingScreen goes into the tracking context, and breadcrumb is only the default breadcrumb
 * for contactProperty.
 */
class ContactPropertyViewModel(
    override val listing: Listing,
    val originatingScreen: TrackingScreenName,
    val initialMessage: String?,
    val breadcrumb: TrackingBreadcrumb?,
    override val leadsUseCase: LeadsUseCase,
    private val validator: RentValidation,
    override val userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    override val configuration: Configuration,
    override val advertisementStore: AdvertisementStore,
    override val persistenceUseCase: PersistenceUseCase,
    legalUrls: LegalUrlsUseCase,
) : ViewModel(),
    ScreenTrackingViewModel,
    ToursViewModel,
    LeadsBaseViewModel {

    /**
     * Starts with initialMessage, or an empty message when it is null, and getDefaultMoveInDate().
     * loadUserCard may replace the whole value once the stored card has been read.
     */
    private val _contactPropertyForm: MutableStateFlow<ContactPropertyForm> =
        MutableStateFlow(
            ContactPropertyForm(
                message = initialMessage.orEmpty(),
                moveInDate = getDefaultMoveInDate(),
            ),
        )
    val contactPropertyForm: StateFlow<ContactPropertyForm> = _contactPropertyForm

    /**
     * Idle until a submission starts, then Loading, then Success, Error or Idle again; resetState
     * also returns it to Idle.
     */
    private val _contactPropertyState =
        MutableStateFlow<ContactPropertyState>(ContactPropertyState.Idle)
    val contactPropertyState: StateFlow<ContactPropertyState> = _contactPropertyState

    /**
     * Stays false until the collector in init runs validateForm on the first emitted form.
     */
    private val _validForm: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val validForm: StateFlow<Boolean> = _validForm

    /**
     * Null until legalUrls() emits, and its upstream is collected only while this flow has
     * subscribers.
     */
    val legalUrls = legalUrls().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = null,
    )

    init {
        // set context parameters
        trackingUseCase.setContextParameter(TrackingParameterName.PROPERTY, listing)
        // Set in init so every event tracked later by this instance carries the listing and the
        // originating screen.
        trackingUseCase.setContextParameter(
            TrackingParameterName.ORIGINATING_SCREEN,
            originatingScreen,
        )

        // revalidate the whole form on every change
        viewModelScope.launch {
            // Collecting a StateFlow delivers its current value at once, so validForm reflects the
            // initial form. Rapid edits may be conflated, but the latest form is always validated.
            contactPropertyForm.collect { validateForm() }
        }

        // Runs in its own coroutine because the collector above never completes, so prefill would
        // otherwise never run.
        viewModelScope.launch {
            loadUserCard()
        }
    }

    /**
     * Suspends until the whole submission has finished, because submitLead joins its job.
     * customBreadcrumb falls back to the constructor breadcrumb.
     */
    suspend fun contactProperty(
        clickType: TrackingClickType,
        trackingScreen: TrackingScreenName,
        customBreadcrumb: TrackingBreadcrumb? = breadcrumb,
    ) {
        // After a success the just-saved card is read back, so the form is rebuilt from it: the
        // message returns to initialMessage and the form may collapse.
        submitLead(
            trackingScreen = trackingScreen,
            clickType = clickType,
            breadcrumb = customBreadcrumb,
        ) { _, _ -> // loadUserCard on submit
            loadUserCard()
        }
    }

    private val leadFormMoveInDate: LocalDate
        get() = contactPropertyForm.value.moveInDate

    /**
     * Reads contactPropertyForm.value field by field, so it captures whatever the user has typed
     * at call time. The tour device is fixed to PHONE.
     */
    private fun buildLeadForm(): LeadForm =
        LeadForm(
            listingId = listing.id,
            email = contactPropertyForm.value.email,
            firstName = contactPropertyForm.value.firstName,
            lastName = contactPropertyForm.value.lastName,
            phone = contactPropertyForm.value.phone,
            moveInDate = leadFormMoveInDate.toKotlinLocalDate(),
            message = contactPropertyForm.value.message.truncateTo(500, "..."),
            leadType = listing.leadType,
            tourSource = tourSource,
            tourDevice = TourDevice.PHONE,
            leadQuestions = listing.leadQuestions,
        )

    private suspend fun submitLead(
        trackingScreen: TrackingScreenName,
        clickType: TrackingClickType,
        breadcrumb: TrackingBreadcrumb?,
        onSuccess: suspend (leadForm: LeadForm, trackingProperties: List<Listing>) -> Unit = { _, _ -> },
    ) {
        // Work runs on Dispatchers.IO and join() holds the caller until it ends. StateFlow update
        // is atomic, so setting state from this thread is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            // The click is tracked before loading starts, so it is recorded even when the
            // submission then fails.
            trackingUseCase.trackEvent(
                event = TrackingEvent.LEAD_SUBMIT_CLICK,
                parameters = mapOf(
                    TrackingParameterName.SCREEN to trackingScreen,
                    TrackingParameterName.LEAD_TYPE to TrackingLeadType.EMAIL,
                    TrackingParameterName.CLICK_TYPE to clickType,
                ),
            )

            _contactPropertyState.update{ ContactPropertyState.Loading }

            val leadForm = buildLeadForm()
            // A form that already has a move-in date is kept as is; otherwise the date is taken
            // from the current form.
            val leadFormWithMoveInDate = leadForm.moveInDate?.let {
                leadForm
            } ?: leadForm.copy(
                moveInDate = contactPropertyForm.value.moveInDate.toKotlinLocalDate(),
            )

            when (
                val result = leadsUseCase.leadSubmission(
                    leadForm = leadFormWithMoveInDate,
                )
            ) {
                is Success -> {
                    // Only an explicit true counts, so a null opt-in and a null tour request give
                    // EMAIL.
                    val type = if (leadFormWithMoveInDate.applicationOptIn == true ||
                        leadFormWithMoveInDate.tourRequest == true
                    ) {
                        TrackingLeadType.EMAIL_INTENT
                    } else {
                        TrackingLeadType.EMAIL
                    }
                    trackLeadSubmission(
                        listing = listing,
                        leadType = type,
                        breadcrumb = breadcrumb,
                        screen = trackingScreen,
                    )
                    // updateUserCard runs before the Success state is returned from the lambda, so
                    // the card is saved before observers see Success.
                    _contactPropertyState.updateAndGet {
                        updateUserCard()
                        ContactPropertyState.Success(leadFormWithMoveInDate, result.value)
                    }
                    // The lead form and the submission's returned listings are passed on;
                    // contactProperty uses them to reload the user card.
                    onSuccess(leadFormWithMoveInDate, result.value)
                }

                is Failure -> {
                    // Only INVALID_EMAIL_FORMAT is shown on the form itself: the email field gets
                    // the error and the state goes back to Idle. Every other error becomes an
                    // Error state that carries the reason.
                    when (result.reason.error) {
                        LeadsError.INVALID_EMAIL_FORMAT -> {
                            _contactPropertyForm.update {
                                contactPropertyForm.value.copy(
                                    emailError = RLocalization.invalid_email_address,
                                )
                            }

                            // reset state to show validation error
                            _contactPropertyState.update {
                                ContactPropertyState.Idle
                            }
                        }

                        else -> {
                            _contactPropertyState.update {
                                ContactPropertyState.Error(result.reason)
                            }
                        }
                    }
                }
            }
        }.join()
    }

    // region Input Handling

    fun onUpdateEmailAddress(email: String) {
        // The error is recomputed on every keystroke, and the form change also makes the init
        // collector refresh validForm.
        _contactPropertyForm.update {
            contactPropertyForm.value.copy(
                email = email,
                emailError = validateEmail(email),
            )
        }
    }

    private fun validateEmail(
        email: String,
    ): Int? =
        when {
            // A blank address gets the prompt to enter one; any other input is judged by
            // validator.validateEmail.
            email.isBlank() -> RLocalization.enter_your_email
            !validator.validateEmail(email) -> RLocalization.invalid_email_address
            else -> null
        }

    fun onUpdateFirstName(firstName: String) {
        _contactPropertyForm.update {
            contactPropertyForm.value.copy(
                firstName = firstName,
                firstNameError = validateFirstName(firstName),
            )
        }
    }

    private fun validateFirstName(
        firstName: String,
    ): Int? =
        when {
            // The trimmed length is tested, so spaces alone give enter_first_name, like "", and
            // "A" or a 51-character name gives first_name_invalid.
            firstName.trim().length in 2..50 -> null
            firstName.isBlank() -> RLocalization.enter_first_name
            else -> RLocalization.first_name_invalid
        }

    fun onUpdateLastName(lastName: String) {
        _contactPropertyForm.update {
            contactPropertyForm.value.copy(
                lastName = lastName,
                lastNameError = validateLastName(lastName),
            )
        }
    }

    private fun validateLastName(
        lastName: String,
    ): Int? =
        when {
            // Same order as the first name: the trimmed length range comes before the blank check.
            lastName.trim().length in 2..50 -> null
            lastName.isBlank() -> RLocalization.enter_last_name
            else -> RLocalization.last_name_invalid
        }

    fun onUpdatePhone(phone: String) {
        _contactPropertyForm.update {
            contactPropertyForm.value.copy(
                phone = phone,
                phoneError = validatePhone(phone),
            )
        }
    }

    /**
     * Unlike the name and email checks, there is no separate blank case here. Any input the
     * validator rejects gets the message returned by getPhoneErrorMessage.
     */
    private fun validatePhone(phone: String): Int? {
        val isValid = validator.validatePhone(phone)
        return when {
            !isValid -> {
                val error = validator.getPhoneErrorMessage(phone, false)
                error
            }
            else -> null
        }
    }

    fun onUpdateMessage(message: String) {
        _contactPropertyForm.update {
            contactPropertyForm.value.copy(
                message = message,
                messageError = validateMessage(message),
            )
        }
    }

    private fun validateMessage(message: String): Int? =
        when {
            // Length is checked before blankness, so 500 characters gives message_invalid, 499
            // passes, and "   " gives the required-message error.
            message.length >= 500 -> RLocalization.message_invalid
            message.isBlank() -> RLocalization.leads_email_enter_message_required
            else -> null
        }

    /**
     * Sets no error field, and validateForm ignores the date, so any date leaves validity
     * unchanged.
     */
    fun onUpdateMoveInOnDate(moveInOnDate: LocalDate) {
        _contactPropertyForm.update {
            contactPropertyForm.value.copy(moveInDate = moveInOnDate)
        }
    }

    // endregion

    fun onFormEditState(trackingScreen: TrackingScreenName = TrackingScreenName.CONTACT_STEP_1) {
        // Expands the form before tracking the edit click. The screen defaults to CONTACT_STEP_1.
        _contactPropertyForm.update {
            it.copy(isCollapsed = false)
        }

        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.SCREEN to trackingScreen,
                TrackingParameterName.LEAD_TYPE to TrackingLeadType.EMAIL,
                TrackingParameterName.CLICK_TYPE to TrackingClickType.EDIT,
                TrackingParameterName.CLICK_SUB_TYPE to TrackingClickSubType.CONTACT_INFO,
            ),
        )
    }

    fun resetState() {
        _contactPropertyState.value = ContactPropertyState.Idle
    }

    /**
     * Runs the validators on the current values rather than the stored error fields. Untouched
     * fields therefore count too: an initial empty first name already makes validForm false.
     */
    private fun validateForm() {
        _validForm.update {
            validateFirstName(contactPropertyForm.value.firstName) == null &&
                validateLastName(contactPropertyForm.value.lastName) == null &&
                validateEmail(contactPropertyForm.value.email) == null &&
                validatePhone(contactPropertyForm.value.phone) == null &&
                validateMessage(contactPropertyForm.value.message) == null
        }
    }

    private suspend fun updateUserCard() {
        // Starts from the stored card, or a new UserCard when none exists. Only the name, email,
        // phone and move-in date are overwritten; the date is formatted with
        // UserCard.dateTimeFormatter.
        val userCard = (userUseCase.userCard.first() ?: UserCard()).copy(
            firstName = contactPropertyForm.value.firstName,
            lastName = contactPropertyForm.value.lastName,
            email = contactPropertyForm.value.email,
            phone = contactPropertyForm.value.phone,
            moveInDate = contactPropertyForm.value.moveInDate.format(UserCard.dateTimeFormatter),
        )
        userUseCase.updateUserCard(userCard)
    }

    private suspend fun loadUserCard() {
        // first() reads only the current card; when it is null the form is left unchanged.
        userUseCase
            .userCard
            .first()
            ?.let { userCard ->
                _contactPropertyForm.update {
                    // Builds a fresh form instead of copying, so every field not listed takes its
                    // default and any typed message becomes initialMessage again. The form starts
                    // collapsed only when the card is complete and has a non-blank move-in date.
                    ContactPropertyForm(
                        firstName = userCard.firstName.orEmpty(),
                        lastName = userCard.lastName.orEmpty(),
                        email = userCard.email.orEmpty(),
                        phone = userCard.phone.orEmpty(),
                        moveInDate = validMoveInDate(userCard.moveInDateOrNull()),
                        isCollapsed = userCard.isComplete() && !userCard.moveInDate.isNullOrBlank(),
                        message = initialMessage.orEmpty(),
                    )
                }
            }
    }
}
