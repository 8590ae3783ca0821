/*
 * Keeps an editable copy of the stored profile as a form, validates each field as it is typed, and
 * saves the form in two steps. The form starts from the user and contact card held by UserUseCase
 * and is rebuilt from them by resetForm. updateProfileEnabled compares the live form against that
 * same stored snapshot. updateProfile reports its outcome through state, which the screen clears
 * with resetState or resetForm.
 */
package com.elvotec.main.account.presentation

import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.account.ui.AccountActionState
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Edits the signed-in user's profile: the account's names and e-mail, and the contact card's phone
 * and move-in date that the lead forms are filled from.
 */
class AccountUpdateProfileViewModel(
    private val userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    private val validator: RentValidation,
) : ViewModel(), SheetNavigationTrackingViewModel {

    /**
     * This must stay declared before _updateProfileForm. Initializers run top to bottom, and
     * storedForm reads user and userCard, which would not yet be set if the form came first.
     */
    val user: StateFlow<User?> = userUseCase.user

    val userCard: StateFlow<UserCard?> = userUseCase.userCard

    val avatar: StateFlow<Bitmap?> = userUseCase.userAvatar

    /**
     * The snapshot is taken once, at construction. If the user or card is still null then, the
     * fields start empty until resetForm rebuilds them.
     */
    private val _updateProfileForm = MutableStateFlow(storedForm())
    val updateProfileForm: StateFlow<UpdateProfileForm> = _updateProfileForm.asStateFlow()

    /**
     * Save is offered only for a valid form that differs from what is stored.
     */
    val updateProfileEnabled: StateFlow<Boolean> = updateProfileForm
        .map { form -> form.isValid() && form != storedForm() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Holds the outcome of the last save; it stays Success or Error until resetState or resetForm
     * sets it back to Idle.
     */
    private val _state = MutableStateFlow<AccountActionState>(AccountActionState.Idle)
    val state: StateFlow<AccountActionState> = _state.asStateFlow()

    /**
     * Each update stores the raw text together with its error, so the message shown matches the
     * text in the field.
     */
    fun updateFirstName(firstName: String) {
        _updateProfileForm.update { it.copy(firstName = firstName, firstNameError = validateName(firstName, true)) }
    }

    fun updateLastName(lastName: String) {
        _updateProfileForm.update { it.copy(lastName = lastName, lastNameError = validateName(lastName, false)) }
    }

    fun updateEmail(email: String) {
        _updateProfileForm.update { it.copy(email = email, emailError = validateEmail(email)) }
    }

    fun updatePhone(phone: String) {
        _updateProfileForm.update { it.copy(phone = phone, phoneError = validatePhone(phone)) }
    }

    fun updateMoveInDate(moveInDate: LocalDate) {
        _updateProfileForm.update { it.copy(moveInDate = moveInDate) }
    }

    /**
     * Stores the account first and the contact card only once the account was saved, so the two
     * never disagree about the name and e-mail.
     */
    suspend fun updateProfile() {
        val form = updateProfileForm.value
        // Trimmed values are sent while the form keeps the untrimmed text, so "  Ann " is saved as
        // "Ann".
        val response = userUseCase.userUpdate(form.firstName.trim(), form.lastName.trim(), form.email.trim())
        when (val result = response.response) {
            is Success -> {
                // This runs only once the account was saved. A blank phone is stored as null, and
                // the date goes through UserCard's formatter.
                userUseCase.updateUserCard(
                    UserCard(
                        firstName = form.firstName.trim(),
                        lastName = form.lastName.trim(),
                        email = form.email.trim(),
                        phone = form.phone.takeIf { it.isNotBlank() },
                        moveInDate = form.moveInDate.format(UserCard.dateTimeFormatter),
                    ),
                )
                _state.value = AccountActionState.Success
            }
            is Failure -> _state.value = AccountActionState.Error(result.reason.error)
        }
    }

    /**
     * Drops unsaved edits, so the sheet opens on what is stored the next time.
     */
    fun resetForm() {
        // storedForm is read again here, so the form picks up what the user and card hold now, not
        // what they held at construction.
        _updateProfileForm.value = storedForm()
        _state.value = AccountActionState.Idle
    }

    fun resetState() {
        _state.value = AccountActionState.Idle
    }

    /**
     * A missing user gives empty fields, and a card without a date gives the form's default date.
     * The e-mail stays editable when no account type is known or the type is Email; any other type
     * locks it.
     */
    private fun storedForm(): UpdateProfileForm {
        val user = user.value
        val userCard = userCard.value
        return UpdateProfileForm(
            firstName = user?.givenName.orEmpty(),
            lastName = user?.familyName.orEmpty(),
            email = user?.email.orEmpty(),
            phone = userCard?.phone.orEmpty(),
            moveInDate = userCard?.moveInDateOrNull() ?: UpdateProfileForm().moveInDate,
            isEmailEditable = user?.accountType == null || user.accountType == UserAccountType.Email,
        )
    }

    /**
     * Reruns every validator on the current text rather than reading the error fields, so a
     * freshly built form with no errors set is still checked.
     */
    private fun UpdateProfileForm.isValid(): Boolean =
        validateName(firstName, true) == null &&
            validateName(lastName, false) == null &&
            validateEmail(email) == null &&
            validatePhone(phone) == null

    /**
     * Same rule as the sign-up form: 2 to 50 characters.
     */
    @StringRes
    private fun validateName(name: String, isFirstName: Boolean): Int? = when {
        name.isBlank() -> if (isFirstName) R.string.enter_first_name else R.string.enter_last_name
        // Length is counted after trimming: " A " trims to "A", length 1, and gets the invalid
        // message, while "Al" passes.
        name.trim().length in 2..50 -> null
        else -> if (isFirstName) R.string.first_name_invalid else R.string.last_name_invalid
    }

    @StringRes
    private fun validateEmail(email: String): Int? = when {
        // The blank case comes first, so the validator only sees non-blank text, and an empty
        // field gets the "enter" message instead of "invalid".
        email.isBlank() -> R.string.enter_your_email
        !validator.validateEmail(email) -> R.string.invalid_email_address
        else -> null
    }

    /**
     * The phone is optional, so only a typed number is checked.
     */
    @StringRes
    private fun validatePhone(phone: String): Int? =
        if (phone.isBlank() || validator.validatePhone(phone)) null else validator.getPhoneErrorMessage(phone, isOptional = true)
}
