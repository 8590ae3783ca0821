/*
 * Runs the request-a-tour screen. It offers 14 upcoming non-Sunday days with a time slot on each,
 * and keeps a contact form whose fields are checked as they change. On submit it builds a LeadForm
 * and sends it through leadsUseCase, then shows the outcome in requestTourState. The form and the
 * date selection are held in state flows that are read when the lead is built, so the user's slot
 * choices must be made before requestTour for a tour date to be included. After a successful
 * submission it saves the contact details back to the user card.
 */
package com.elvotec.leads.requesttour.presentation

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R
import com.elvotec.base.foundation.extensions.format
import com.elvotec.base.foundation.extensions.tourSource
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
import com.elvotec.main.legal.LegalUrls
import com.elvotec.main.legal.LegalUrlsUseCase
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.toKotlinLocalDate

class RequestTourViewModel(
    override val listing : Listing,
    val originatingScreen: TrackingScreenName,
    override val leadsUseCase: LeadsUseCase,
    override val userUseCase: UserUseCase,
    private val validator: RentValidation,
    private  val leadsActions: LeadsActions,
    override val trackingUseCase: TrackingUseCase,
    override val configuration: Configuration,
    override val advertisementStore: AdvertisementStore,
    override val persistenceUseCase: PersistenceUseCase,
    val breadcrumb: TrackingBreadcrumb,
    legalUrls: LegalUrlsUseCase,
) : ViewModel(),  ScreenTrackingViewModel, LeadsEnhancedFormViewModel,
    ToursViewModel,
    LeadsBaseViewModel {
    /**
     * Built once, when the object is constructed. As snapshot state, Compose sees it when
     * onTimeSlotSelected replaces a single element in place.
     */
    private val _daysAvailable = getFollowingDays().toMutableStateList()
    val daysAvailable: SnapshotStateList<RequestATourDay> = _daysAvailable

    /**
     * Idle when no slot is chosen, Valid when one to three days have a slot, and OutOfRange when
     * four or more do.
     */
    private val _dateSelectionState: MutableStateFlow<DateSelectionState> = MutableStateFlow(
        DateSelectionState.Idle)
    val dateSelectionState: StateFlow<DateSelectionState> = _dateSelectionState

    /**
     * Starts with a blank form and the default move-in date, and loadUserCard may replace it once
     * the stored card is read.
     */
    private val _contactInfoForm = MutableStateFlow(RequestTourContactInfoForm(moveInDate = getDefaultMoveInDate()))
    val contactInfoForm: StateFlow<RequestTourContactInfoForm> = _contactInfoForm

    private val _requestTourState = MutableStateFlow<RequestTourState>(RequestTourState.Idle)
    val requestTourState: StateFlow<RequestTourState> = _requestTourState

    /**
     * Starts false. The init collector recomputes it on every emission of contactInfoForm,
     * including the first value it collects.
     */
    private var _validForm = MutableStateFlow(false)
    val validForm: StateFlow<Boolean> = _validForm

    override val leadQuestions: List<LeadQuestions> = listing.leadQuestions
    /**
     * An empty list means there is no beds answer. getLeadForm sends null instead of an empty
     * list.
     */
    override val questionBeds = MutableStateFlow<List<Beds>>(mutableListOf())
    override val questionOccupants = MutableStateFlow<LeadOccupants?>(null)
    override val questionTerms = MutableStateFlow<LeadLeaseTerms?>(null)
    override val questionPets = MutableStateFlow<LeadPets?>(null)

    /**
     * Stays null until a subscriber appears and the use case emits. Sharing stops when the last
     * subscriber leaves.
     */
    val legalUrls: StateFlow<LegalUrls?> = legalUrls()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    /**
     * The collector is launched before loadUserCard, so the form that loadUserCard writes is also
     * revalidated. The two tracking context parameters are set synchronously, before either
     * coroutine resumes.
     */
    init {
        viewModelScope.launch {
            contactInfoForm.collect { validateForm() }
        }

        viewModelScope.launch {
            loadUserCard()
        }
        trackingUseCase.setContextParameter(TrackingParameterName.PROPERTY, listing)
        trackingUseCase.setContextParameter(TrackingParameterName.ORIGINATING_SCREEN, originatingScreen)
    }

    /**
     * Takes a snapshot of the current form. The move-in date is formatted with
     * UserCard.dateTimeFormatter so it matches what updateUserCard stores.
     */
    fun getUserCard() = UserCard(
        firstName = contactInfoForm.value.firstName,
        lastName = contactInfoForm.value.lastName,
        email = contactInfoForm.value.email,
        phone = contactInfoForm.value.phone,
        moveInDate = contactInfoForm.value.moveInDate.format(UserCard.dateTimeFormatter)
    )

    val isPhoneRequired: Boolean
        get() = listing.leadPhoneRequired

    /**
     * Suspends for the first emission of the stored card inside update. Null card fields become
     * empty strings. With no card, the form is reset to blank with the default move-in date, and
     * the stored move-in date is passed through validMoveInDate.
     */
    private suspend fun loadUserCard() {
        _contactInfoForm.update {
            val userCard = userUseCase.userCard.first()
            userCard?.let {
                contactInfoForm.value.copy(
                    firstName = it.firstName.orEmpty(),
                    lastName = it.lastName.orEmpty(),
                    email = it.email.orEmpty(),
                    phone = it.phone.orEmpty(),
                    moveInDate = validMoveInDate(it.moveInDateOrNull())
                )
            } ?: RequestTourContactInfoForm(moveInDate = getDefaultMoveInDate())
        }
    }

    /**
     * The click is tracked before the coroutine starts. State moves to Loading before the
     * submission, and validForm is not checked here.
     */
    fun requestTour() {
        trackingUseCase.trackEvent(
            event = TrackingEvent.LEAD_SUBMIT_CLICK,
            parameters = mapOf(
                TrackingParameterName.SCREEN to TrackingScreenName.REQUEST_TOUR_STEP_2,
                TrackingParameterName.LEAD_TYPE to TrackingLeadType.REQUEST_TOUR,
                TrackingParameterName.CLICK_TYPE to TrackingClickType.REQUEST_TOUR_FORM,
            )
        )
        viewModelScope.launch {
            _requestTourState.update { RequestTourState.Loading }
            submitRequestLead(getLeadForm())
        }
    }

    /**
     * On Success the tracking events fire first, then the success state is set, and only then is
     * the user card saved. On Failure nothing is saved and the failure itself is kept in the
     * state.
     */
    private suspend fun submitRequestLead(leadForm: LeadForm) {
        when (val requestTour = leadsUseCase.leadSubmission(leadForm)) {
            is Success -> {
                trackTourSuccessEvent()
                trackingUseCase.trackScreenView(TrackingScreenName.REQUEST_TOUR_FINISHED)
                _requestTourState.update {
                    RequestTourState.RequestedSuccessfully(
                        leadForm = leadForm,
                        listing = listing,
                        similarListings = requestTour.value,
                        requestDates = (dateSelectionState.value as? DateSelectionState.Valid)?.selectedDays.orEmpty()
                    )
                }
                updateUserCard()
            }
            is Failure -> {
                _requestTourState.update { RequestTourState.RequestFailed(requestTour) }
            }
        }
    }

    /**
     * Returns to Idle so a finished or failed request does not stay showing.
     */
    fun resetState() {
        _requestTourState.update { RequestTourState.Idle }
    }

    /**
     * index refers to daysAvailable. A null timeSlot clears that day's choice. The whole list is
     * revalidated after each change.
     */
    fun onTimeSlotSelected(timeSlot: RequestATourTimeSlot?, index: Int) {
        val selectedDay = _daysAvailable[index].copy(timeSlot = timeSlot)
        _daysAvailable[index] = selectedDay
        validateDateSelection(daysAvailable)
    }

    fun updateFirstName(firstName: String) {
        // The error is computed from the new value, not the old one. validForm follows through the
        // init collector.
        _contactInfoForm.update {
            contactInfoForm.value.copy(
                firstName = firstName,
                firstNameError = validateFirstName(firstName)
            )
        }
    }

    /**
     * Length without surrounding spaces must be 2 to 50. Empty or blank input gets the "enter" message, and any other
     * out-of-range length gets the "invalid" message.
     */
    private fun validateFirstName(firstName: String): Int? {
        return when {
            // For example, " Al " trims to 2 characters and passes. "A" gets first_name_invalid,
            // and "   " is blank, so it gets enter_first_name.
            firstName.trim().length !in 2..50 -> if (firstName.isBlank()) R.string.enter_first_name else R.string.first_name_invalid
            else -> null
        }
    }

    fun updateLastName(lastName: String) {
        _contactInfoForm.update {
            contactInfoForm.value.copy(
                lastName = lastName,
                lastNameError = validateLastName(lastName)
            )
        }
    }

    /**
     * Uses the same 2 to 50 trimmed-length rule as the first name. For example, 51 letters give
     * last_name_invalid.
     */
    private fun validateLastName(lastName: String): Int? {
        return when {
            lastName.trim().length !in 2..50 -> if (lastName.isBlank()) R.string.enter_last_name else R.string.last_name_invalid
            else -> null
        }
    }

    fun updateEmail(email: String) {
        _contactInfoForm.update {
            contactInfoForm.value.copy(
                email = email,
                emailError = validateEmail(email)
            )
        }
    }

    private fun validateEmail(email: String): Int? {
        // Blank is checked first, so an empty field shows the "enter" message instead of the
        // "invalid" one.
        return when {
            email.isBlank() -> R.string.enter_your_email
            !validator.validateEmail(email) -> R.string.invalid_email_address
            else -> null
        }
    }

    fun updatePhone(phone: String) {
        _contactInfoForm.update {
            contactInfoForm.value.copy(
                phone = phone,
                phoneError = validatePhone(phone)
            )
        }
    }

    private fun validatePhone(phone: String): Int? {
        return when {
            // The validator picks the message. It receives the negation of isPhoneRequired, so
            // that whether the phone is required affects the text.
            !validator.validatePhone(phone) -> validator.getPhoneErrorMessage(phone, !isPhoneRequired)
            else -> null
        }
    }

    /**
     * The move-in date has no validation and does not take part in validForm.
     */
    fun updateMoveInDate(date: LocalDate) {
        _contactInfoForm.update {
            contactInfoForm.value.copy(
                moveInDate = date
            )
        }
    }

    fun updateMessage(message: String) {
        _contactInfoForm.update {
            contactInfoForm.value.copy(
                message = message,
                messageError = validateMessage(message)
            )
        }
    }

    private fun validateMessage(message: String): Int? {
        return when {
            // 500 or more characters is an error, so at most 499 are accepted. For example, 500
            // characters give message_invalid.
            message.length >= 500 -> R.string.message_invalid
            else -> null
        }
    }

    fun trackEditTimeslotClick() {
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.REQUEST_TOUR_EDIT_TIMESLOT,
                TrackingParameterName.SCREEN to TrackingScreenName.REQUEST_TOUR_STEP_2,
            )
        )
    }

    private suspend fun trackTourSuccessEvent() {
        trackLeadSubmission(
            listing = listing,
            leadType = TrackingLeadType.REQUEST_TOUR,
            breadcrumb = breadcrumb,
            screen = TrackingScreenName.REQUEST_TOUR_STEP_2
        )
    }

    /**
     * Reads the form and the date selection as they are at submit time. tourDate and the listed
     * days are present only when the selection is Valid. The message combines the full name, the
     * selected days and the user's text through leadsActions, then passes the result to
     * truncateTo(500, "...").
     */
    private fun getLeadForm(): LeadForm {
        return LeadForm(
            listingId = listing.id,
            email = contactInfoForm.value.email,
            firstName = contactInfoForm.value.firstName,
            lastName = contactInfoForm.value.lastName,
            phone = contactInfoForm.value.phone,
            moveInDate = contactInfoForm.value.moveInDate.toKotlinLocalDate(),
            tourDate = (dateSelectionState.value as? DateSelectionState.Valid)?.let { getTourDate(it) },
            message = leadsActions.requestTourMessage(
                contactInfoForm.value.firstName + " " + contactInfoForm.value.lastName,
                (dateSelectionState.value as? DateSelectionState.Valid)?.selectedDays.orEmpty(),
                contactInfoForm.value.message
            ).truncateTo(500, "..."),
            leadType = listing.leadType,
            tourSource = tourSource,
            tourRequest = false,
            tourDevice = TourDevice.PHONE,
            leadQuestions = listing.leadQuestions,
            questionBeds = questionBeds.value.ifEmpty { null },
            questionOccupants = questionOccupants.value,
            questionPets = questionPets.value,
            questionTerms = questionTerms.value
            )
    }

    /**
     * daysAvailable is in date order and the filter keeps that order, so the first selected day is
     * the earliest one. For example, a day with a slot at hour 14 is formatted from midnight plus
     * 14 hours, as yyyy-MM-dd'T'14:00:00.
     */
    private fun getTourDate(valid: DateSelectionState.Valid): String {
        return valid.selectedDays.first().date.format("yyyy-MM-dd'T'HH:mm:ss")
    }

    /**
     * Writes the hour into the same RequestATourDay objects that _daysAvailable holds, because
     * filter keeps the references. withHour replaces the hour, so running it again gives the same
     * result. Minutes stay at zero from atStartOfDay.
     */
    private fun addDayTime(days: List<RequestATourDay>) {
        days.forEach { selectedDay ->
            val selectedDayDate = selectedDay.date.withHour(selectedDay.timeSlot?.hour ?: 0)
            selectedDay.date = selectedDayDate
        }
    }

    /**
     * Starts from tomorrow at midnight. i only advances on a non-Sunday, so the list always has
     * exactly 14 days. For example, if today is Saturday, Sunday is skipped and the list runs from
     * Monday to the Tuesday 17 days later.
     */
    private fun getFollowingDays(): List<RequestATourDay> {
        val days = mutableListOf<RequestATourDay>()
        var day = LocalDate.now().atStartOfDay()
        var i = 1
        while(i <= 14) {
            day = day.plusDays(1)
            if(day.dayOfWeek != DayOfWeek.SUNDAY) {
                days.add(RequestATourDay(day))
                i++
            }
        }
        return days
    }

    /**
     * Starts from the stored card, or an empty one if there is none. The five contact fields are
     * overwritten, and any other card fields are kept as they are.
     */
    private suspend fun updateUserCard() {
        val contactInfoForms = contactInfoForm.value
        val userCard = (userUseCase.userCard.first() ?: UserCard()).copy(
            firstName = contactInfoForm.value.firstName,
            lastName = contactInfoForm.value.lastName,
            email = contactInfoForms.email,
            phone = contactInfoForms.phone,
            moveInDate = contactInfoForm.value.moveInDate.format(UserCard.dateTimeFormatter)
        )
        userUseCase.updateUserCard(userCard)
    }

    /**
     * True only when all five field validators return null for the current values. The move-in
     * date and the date selection are not considered.
     */
    internal fun validateForm() {
        _validForm.update {
            validateFirstName(contactInfoForm.value.firstName) == null &&
                    validateLastName(contactInfoForm.value.lastName) == null &&
                    validateEmail(contactInfoForm.value.email) == null &&
                    validatePhone(contactInfoForm.value.phone) == null &&
                    validateMessage(contactInfoForm.value.message) == null
        }
    }

    private fun validateDateSelection(selectedDays: SnapshotStateList<RequestATourDay>) {
        // Only days with a chosen slot count toward the selection.
        val filteredDays = selectedDays.filter { it.timeSlot != null }
        val newState = when {
            // For example, choosing slots on three days gives Valid with their hours applied. A
            // fourth choice switches to OutOfRange, and clearing it gives Valid again.
            filteredDays.size in 1..3 -> {
                addDayTime(filteredDays)
                DateSelectionState.Valid(listing, filteredDays)
            }
            filteredDays.size >= 4 -> DateSelectionState.OutOfRange
            else -> DateSelectionState.Idle
        }
        _dateSelectionState.update {
            newState
        }
    }

}
