/*
 * Backs a tour request form for one listing. Contact fields live in one immutable form state. Day
 * and time-slot choices are combined into a separate date selection state. Both are collected in
 * init, so every change reruns the whole-form check behind validForm. requestTour tracks the
 * click, marks the request as in progress, then builds a LeadForm from the current contact fields,
 * date choice and question answers and submits it. A failure becomes an Error state; a success is
 * tracked, published with the chosen day and written back to the stored user card. A stored user
 * card, if present, prefills the contact fields at start.
 */
package com.elvotec.leads.requesttourV2.presentation

import androidx.annotation.StringRes
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvotec.R
import com.elvotec.base.foundation.extensions.format
import com.elvotec.base.foundation.extensions.truncateTo
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsBaseViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsEnhancedFormViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.LeadLeaseTerms
import com.elvotec.domain.model.LeadOccupants
import com.elvotec.domain.model.LeadPets
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.TourDevice
import com.elvotec.domain.model.UserCard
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
import com.elvotec.leads.base.presentation.RequestATourDay
import com.elvotec.leads.base.presentation.RequestATourTimeSlot
import com.elvotec.leads.base.presentation.ToursViewModel
import com.elvotec.leads.base.ui.LeadsActions
import com.elvotec.leads.base.ui.getTourSource
import com.elvotec.main.legal.LegalUrlsUseCase

import java.time.DayOfWeek
import java.time.LocalDate

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.datetime.toKotlinLocalDate

/**
 * The coroutineContext is used only by requestTour, which launches in viewModelScope on it; by
 * default that is Dispatchers.IO, so submission and the state updates inside it run off the main
 * thread unless another context is passed.
 */
class RequestTourV2ViewModel(
    override val listing: Listing,
    val originatingScreen: TrackingScreenName,
    override val leadsUseCase: LeadsUseCase,
    override val userUseCase: UserUseCase,
    private val validator: RentValidation,
    private val leadsActions: LeadsActions,
    override val trackingUseCase: TrackingUseCase,
    override val configuration: Configuration,
    override val advertisementStore: AdvertisementStore,
    override val persistenceUseCase: PersistenceUseCase,
    val breadcrumb: TrackingBreadcrumb,
    legalUrls: LegalUrlsUseCase,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) : ViewModel(), ScreenTrackingViewModel, LeadsEnhancedFormViewModel, ToursViewModel, LeadsBaseViewModel {

    /**
     * The form starts empty apart from the move-in date, and loadUserCard may later replace it
     * wholesale.
     */
    private val _contactInfoForm = MutableStateFlow(
        RequestTourV2ContactInfoForm(moveInDate = getDefaultMoveInDate()),
    )
    val contactInfoForm: StateFlow<RequestTourV2ContactInfoForm> = _contactInfoForm
    /**
     * Computed once, at construction, from the current date, so the offered days do not move
     * forward while this instance lives.
     */
    val daysAvailable = getDaysAvailable().toMutableStateList()
    val timeSlotsAvailable = listOf(
        RequestATourTimeSlot.ANY_TIME,
        RequestATourTimeSlot.MORNING,
        RequestATourTimeSlot.AFTERNOON,
    ).toMutableStateList()

    /**
     * Day and slot stay null until picked; validateDateSelection needs both before the date
     * selection can become Valid.
     */
    private val _selectedTourDay = MutableStateFlow<LocalDate?>(null)
    val selectedTourDay: StateFlow<LocalDate?> = _selectedTourDay
    private val _selectedTourTimeSlot = MutableStateFlow<RequestATourTimeSlot?>(null)
    val selectedTourTimeSlot: StateFlow<RequestATourTimeSlot?> = _selectedTourTimeSlot

    /**
     * Only the Valid state counts toward validForm, and only it supplies the tour date, the day in
     * the message and the day in the Success state.
     */
    val dateSelectionState = MutableStateFlow<DateSelectionState>(DateSelectionState.Idle)

    private val _requestTourState = MutableStateFlow<RequestTourV2State>(RequestTourV2State.Idle)
    val requestTourState: StateFlow<RequestTourV2State> = _requestTourState

    /**
     * False until the first collector run in init computes it from the initial form and date
     * state.
     */
    private val _validForm = MutableStateFlow(false)
    val validForm: StateFlow<Boolean> = _validForm

    /**
     * Null until the legal URL flow first emits; it is kept upstream only while the UI collects
     * it.
     */
    val legalUrls = legalUrls()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Held once, so the answers given on the questions screen are still there when the lead is sent.
    override val questionBeds: MutableStateFlow<List<Beds>> = MutableStateFlow(ArrayList())
    override val questionOccupants: MutableStateFlow<LeadOccupants?> = MutableStateFlow(null)
    override val questionTerms: MutableStateFlow<LeadLeaseTerms?> = MutableStateFlow(null)
    override val questionPets: MutableStateFlow<LeadPets?> = MutableStateFlow(null)
    /**
     * Read from the listing on every access rather than stored.
     */
    override val leadQuestions: List<LeadQuestions>
        get() = listing.leadQuestions

    /**
     * Builds a card from the current form fields, formatting the move-in date with the same
     * formatter that updateUserCard uses.
     */
    fun getUserCard(): UserCard {
        return UserCard(
            firstName = contactInfoForm.value.firstName,
            lastName = contactInfoForm.value.lastName,
            email = contactInfoForm.value.email,
            phone = contactInfoForm.value.phone,
            moveInDate = contactInfoForm.value.moveInDate.format(UserCard.dateTimeFormatter),
        )
    }

    fun isPhoneRequired() = listing.leadPhoneRequired

    init {
        // Collect Form validation
        viewModelScope.launch {
            // A StateFlow hands its current value to a new collector, so this also computes
            // validForm once at start.
            contactInfoForm.collect {
                // Check all other fields and date selection
                validateForm()
            }
        }

        viewModelScope.launch {
            // Picking or clearing a day or slot changes this state, which must rerun validation
            // just as contact edits do.
            dateSelectionState.collect {
                // Check all other fields and date selection
                validateForm()
            }
        }

        viewModelScope.launch {
            // When a stored card exists, this replaces the form; that emission reaches the
            // collector above and revalidates.
            loadUserCard()
        }

        // Contextual tracking
        trackingUseCase.setContextParameter(TrackingParameterName.PROPERTY, listing)
        trackingUseCase.setContextParameter(TrackingParameterName.ORIGINATING_SCREEN, originatingScreen)
    }

    /**
     * Steps run in order: track the click, publish RequestingTour, then snapshot the form, so the
     * UI can show progress while submission suspends.
     */
    fun requestTour() {
        viewModelScope.launch(coroutineContext) {
            val parameters = mapOf(
                TrackingParameterName.SCREEN to TrackingScreenName.REQUEST_TOUR_STEP_2,
                TrackingParameterName.LEAD_TYPE to TrackingLeadType.REQUEST_TOUR,
                TrackingParameterName.CLICK_TYPE to TrackingClickType.REQUEST_TOUR_FORM,
            )
            trackingUseCase.trackEvent(TrackingEvent.LEAD_SUBMIT_CLICK, parameters)

            _requestTourState.updateAndGet { RequestTourV2State.RequestingTour }

            val form = getLeadForm()
            submitRequestLead(form)
        }
    }

    /**
     * Returns to Idle once the UI has handled an Error or Success.
     */
    fun resetState() {
        _requestTourState.updateAndGet { RequestTourV2State.Idle }
    }

    /**
     * Each pick recombines day and slot, so the date selection becomes Valid only after the second
     * of the two choices.
     */
    fun onDaySelected(daySelected: LocalDate) {
        _selectedTourDay.updateAndGet { daySelected }
        validateDateSelection()
    }

    fun onTimeSlotSelected(timeSlot: RequestATourTimeSlot) {
        _selectedTourTimeSlot.updateAndGet { timeSlot }
        validateDateSelection()
    }

    fun updateFirstName(firstName: String) {
        // The lambda copies contactInfoForm.value, which is the same flow as _contactInfoForm, and
        // sets the new name together with its error.
        _contactInfoForm.updateAndGet {
            contactInfoForm.value.copy(
                firstName = firstName,
                firstNameError = validateFirstName(firstName),
            )
        }
    }

    @StringRes
    private fun validateFirstName(firstName: String) = when {
        // The range check runs first on the trimmed text. "  A " trims to one character and is not
        // blank, so it gets first_name_invalid; "" or "   " gets enter_first_name; 51 characters
        // get first_name_invalid.
        firstName.trim().length in 2..50 -> {
            null
        }

        firstName.isBlank() -> {
            R.string.enter_first_name
        }

        else -> {
            R.string.first_name_invalid
        }
    }

    fun updateLastName(lastName: String) {
        _contactInfoForm.updateAndGet {
            contactInfoForm.value.copy(
                lastName = lastName,
                lastNameError = validateLastName(lastName),
            )
        }
    }

    @StringRes
    private fun validateLastName(lastName: String) = when {
        // Same rules as the first name: 2 to 50 characters after trimming pass; blank input asks
        // for the name; anything else is invalid.
        lastName.trim().length in 2..50 -> {
            null
        }

        lastName.isBlank() -> {
            R.string.enter_last_name
        }

        else -> {
            R.string.last_name_invalid
        }
    }

    fun updateEmail(email: String) {
        _contactInfoForm.updateAndGet {
            contactInfoForm.value.copy(
                email = email,
                emailError = validateEmail(email),
            )
        }
    }

    @StringRes
    private fun validateEmail(email: String): Int? {
        // The blank check comes first, so an empty field asks for an email instead of calling it
        // malformed.
        if (email.isBlank()) return R.string.enter_your_email
        if (!validator.validateEmail(email)) return R.string.invalid_email_address
        return null
    }

    fun updatePhone(phone: String) {
        _contactInfoForm.updateAndGet {
            // The stored phone is trimmed, while the error here comes from the raw input;
            // validateForm later checks the stored, trimmed value.
            contactInfoForm.value.copy(
                phone = phone.trim(),
                phoneError = validatePhone(phone),
            )
        }
    }

    @StringRes
    private fun validatePhone(phone: String): Int? {
        if (!validator.validatePhone(phone)) {
            // The error resource is chosen by the validator, which is told whether the phone is
            // optional for this listing.
            return validator.getPhoneErrorMessage(phone, !isPhoneRequired())
        }
        return null
    }

    /**
     * The move-in date has no validation and no error field, so it never affects validForm.
     */
    fun updateMoveInDate(date: LocalDate) {
        _contactInfoForm.updateAndGet {
            contactInfoForm.value.copy(
                moveInDate = date,
            )
        }
    }

    fun updateMessage(message: String) {
        _contactInfoForm.updateAndGet {
            contactInfoForm.value.copy(
                message = message,
                messageError = validateMessage(message),
            )
        }
    }

    @StringRes
    private fun validateMessage(message: String) = when {
        // A message of exactly 500 characters is rejected, so at most 499 are accepted.
        message.length >= 500 -> R.string.message_invalid
        else -> null
    }

    private suspend fun loadUserCard() {
        // first() reads the stored card once; if it is null, the form is left as it is. Otherwise
        // a fresh form replaces whatever was typed and resets every error field to its default.
        userUseCase.userCard.first()?.let { card ->
            _contactInfoForm.updateAndGet {
                RequestTourV2ContactInfoForm(
                    firstName = card.firstName ?: "",
                    lastName = card.lastName ?: "",
                    email = card.email ?: "",
                    phone = card.phone ?: "",
                    moveInDate = validMoveInDate(card.moveInDateOrNull()),
                )
            }
        }
    }

    private suspend fun submitRequestLead(leadForm: LeadForm) {
        // A Failure is published as-is for the UI. On Success, tracking comes before the Success
        // state, and the user card is written after it.
        when (val result = leadsUseCase.leadSubmission(leadForm)) {
            is Failure -> {
                _requestTourState.updateAndGet { RequestTourV2State.Error(result) }
            }

            is Success -> {
                trackTourSuccessEvent()
                trackingUseCase.trackScreenView(TrackingScreenName.REQUEST_TOUR_FINISHED)

                // The day is included only if the date selection is still Valid at this moment,
                // otherwise null.
                _requestTourState.updateAndGet {
                    RequestTourV2State.Success(
                        leadForm,
                        listing,
                        result.value,
                        (dateSelectionState.value as? DateSelectionState.Valid)?.selectedDay,
                    )
                }

                // Update UserCard from the contact form data
                updateUserCard()
            }
        }
    }

    /**
     * Reports under REQUEST_TOUR_V2, while the submit click in requestTour is reported under
     * REQUEST_TOUR_STEP_2.
     */
    private suspend fun trackTourSuccessEvent() {
        trackLeadSubmission(
            listing = listing,
            leadType = TrackingLeadType.REQUEST_TOUR,
            screen = TrackingScreenName.REQUEST_TOUR_V2,
            breadcrumb = breadcrumb,
        )
    }

    /**
     * A snapshot of the state at call time. An empty bed answer list is sent as null, and the tour
     * date is null unless the date selection is Valid.
     */
    private fun getLeadForm(): LeadForm {
        return LeadForm(
            listingId = listing.id,
            email = contactInfoForm.value.email,
            firstName = contactInfoForm.value.firstName,
            lastName = contactInfoForm.value.lastName,
            message = prepareMessage(),
            phone = contactInfoForm.value.phone,
            moveInDate = contactInfoForm.value.moveInDate.toKotlinLocalDate(),
            tourDate = (dateSelectionState.value as? DateSelectionState.Valid)?.let { getTourDate(it) },
            leadType = listing.leadType,
            tourSource = getTourSource(),
            tourDevice = TourDevice.PHONE,
            leadQuestions = listing.leadQuestions,
            questionBeds = questionBeds.value.takeIf { it.isNotEmpty() },
            questionOccupants = questionOccupants.value,
            questionPets = questionPets.value,
            questionTerms = questionTerms.value,
        )
    }

    /**
     * The composed text combines "first last", a list holding zero or one selected day, and the
     * user's own message. It is passed through truncateTo(500, "...") as a whole, because the
     * added text can push even a 499-character message past 500.
     */
    private fun prepareMessage(): String {
        val message = leadsActions.requestTourMessage(
            "${contactInfoForm.value.firstName} ${contactInfoForm.value.lastName}",
            listOfNotNull(
                (dateSelectionState.value as? DateSelectionState.Valid)?.selectedDay,
            ),
            contactInfoForm.value.message,
        )
        return message.truncateTo(500, "...")
    }

    private fun getTourDate(daySelectionState: DateSelectionState.Valid): String {
        // The time was built with minute 0 and no seconds, so the string always ends in ":00:00"
        // after the slot's hour.
        return daySelectionState.selectedDay.date.format("yyyy-MM-dd'T'HH:mm:ss")
    }

    private suspend fun updateUserCard() {
        // Starts from the stored card, or an empty one, so that fields not on this form are kept.
        val userCard = (userUseCase.userCard.first() ?: UserCard()).copy(
            firstName = contactInfoForm.value.firstName,
            lastName = contactInfoForm.value.lastName,
            email = contactInfoForm.value.email,
            phone = contactInfoForm.value.phone,
            moveInDate = contactInfoForm.value.moveInDate.format(UserCard.dateTimeFormatter),
        )
        userUseCase.updateUserCard(userCard)
    }

    internal fun validateForm() {
        // Rechecks raw field values instead of the stored error fields, so a field never edited,
        // such as an empty first name from the start, still keeps the form invalid. The date check
        // runs first and short-circuits.
        _validForm.updateAndGet {
            (dateSelectionState.value is DateSelectionState.Valid) &&
                contactInfoForm.value.run {
                    validateFirstName(firstName) == null &&
                        validateLastName(lastName) == null &&
                        validateEmail(email) == null &&
                        validatePhone(phone) == null &&
                        validateMessage(message) == null
                }
        }
    }

    private fun validateDateSelection() {
        val daySelected = selectedTourDay.value
        val timeSlotSelected = selectedTourTimeSlot.value

        // With only a day or only a slot chosen, the state falls back to Idle, which also makes a
        // previously Valid selection invalid.
        if (daySelected == null || timeSlotSelected == null) {
            dateSelectionState.updateAndGet { DateSelectionState.Idle }
            return
        }

        dateSelectionState.updateAndGet {
            // The tour time is the slot's hour on the picked day, at minute 0.
            DateSelectionState.Valid(
                listing,
                RequestATourDay(daySelected.atTime(timeSlotSelected.hour, 0), timeSlotSelected),
            )
        }
    }

    private fun getDaysAvailable(): List<LocalDate> {
        val daysAvailable = mutableListOf<LocalDate>()
        // Starts from tomorrow, so today is never offered, and skips Sundays. The counter advances
        // only when a day is added, so exactly 14 days are returned, spanning 16 or 17 calendar
        // days.
        var daysOut = 1
        var date = LocalDate.now()

        while (daysOut <= 14) {
            date = date.plusDays(1)
            if (date.dayOfWeek != DayOfWeek.SUNDAY) {
                daysAvailable.add(date)
                daysOut++
            }
        }
        return daysAvailable
    }
}
