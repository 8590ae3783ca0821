/*
 * Holds a sign-up form's values and their per-field error messages in a state flow, recomputes
 * whether the whole form is valid each time it changes, and submits it to create a user. Each
 * update function copies the current form with one new value and that value's error. The init
 * collector then recalculates validForm from every field. signUp sends the form through the user
 * use case, tracks a sign-up event on success, and publishes Success or Error through state; clear
 * and resetState set state back to Idle.
 */
package com.elvotec.main.account.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.account.ui.AccountActionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountSignUpViewModel(
    private val useCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    private val validator: RentValidation,
) : ViewModel(), ScreenTrackingViewModel, SheetNavigationTrackingViewModel {

    /**
     * Error fields hold string resource ids, and null means the field passed its check.
     */
    private val _signUpForm = MutableStateFlow(SignUpForm())
    val signUpForm: StateFlow<SignUpForm> = _signUpForm

    private val _validForm = MutableStateFlow(false)
    val validForm: StateFlow<Boolean> = _validForm

    private val _state = MutableStateFlow<AccountActionState>(AccountActionState.Idle)
    val state: StateFlow<AccountActionState> = _state

    init {
        // Revalidate the whole form whenever any field changes
        viewModelScope.launch {
            // collect never returns, so this coroutine lives as long as viewModelScope. A
            // StateFlow skips values equal to the current one, so an update that leaves the form
            // unchanged does not revalidate it.
            signUpForm.collect { validateForm() }
        }
    }

    fun clear() {
        // Replacing the form with a fresh one also wakes the collector, so validForm drops back to
        // false.
        _signUpForm.update { SignUpForm() }
        _state.update { AccountActionState.Idle }
    }

    fun resetState() {
        _state.update { AccountActionState.Idle }
    }

    fun updateEmail(email: String) {
        _signUpForm.update {
            signUpForm.value.copy(
                email = email,
                emailError = validateEmail(email)
            )
        }
    }

    fun updateFirstName(firstName: String) {
        _signUpForm.update {
            signUpForm.value.copy(
                firstName = firstName,
                firstNameError = validateFirstName(firstName)
            )
        }
    }

    fun updateLastName(lastName: String) {
        _signUpForm.update {
            signUpForm.value.copy(
                lastName = lastName,
                lastNameError = validateLastName(lastName)
            )
        }
    }

    fun updatePassword(password: String) {
        _signUpForm.update {
            signUpForm.value.copy(
                password = password,
                passwordError = validatePassword(password)
            )
        }
    }

    fun updateConfirmPassword(confirmPassword: String) {
        _signUpForm.update {
            signUpForm.value.copy(
                confirmPassword = confirmPassword,
                confirmPasswordError = validateConfirmPassword(signUpForm.value.password, confirmPassword)
            )
        }
    }

    suspend fun signUp(
        originatingScreenName: TrackingScreenName,
        screenName: TrackingScreenName = TrackingScreenName.ACCOUNT_CREATE,
    ) = viewModelScope.launch(Dispatchers.IO) {
        // The values are read as they are at submit time. This block does not check validForm.
        val response = useCase.userCreate(
            signUpForm.value.firstName,
            signUpForm.value.lastName,
            signUpForm.value.email,
            signUpForm.value.password
        )
        when (response.response) {
            is Success -> {
                // The event is tracked only when the user is created. A failed attempt produces no
                // tracking call.
                trackingUseCase.trackEvent(
                    TrackingEvent.SIGN_UP, mapOf(
                        TrackingParameterName.IDENTITY_TYPE to "email",
                        TrackingParameterName.SCREEN to screenName,
                        TrackingParameterName.ORIGINATING_SCREEN to originatingScreenName,
                    )
                )
                _state.update { AccountActionState.Success }
            }

            is Failure -> {
                _state.update {
                    // The cast assumes every Failure carries a RentException; its error is passed
                    // on to the Error state.
                    @Suppress("UNCHECKED_CAST")
                    AccountActionState.Error((response.response as Failure<RentException>).reason.error)
                }
            }
        }
    }.join()

    private fun validateFirstName(firstName: String): Int? {
        // Only the length decides validity. "A" gives first_name_invalid, "" gives
        // enter_first_name, and two spaces (length 2) pass as valid.
        return when (firstName.length) {
            in 2..50 -> null
            else -> {
                return when (firstName.isBlank()) {
                    true -> R.string.enter_first_name
                    else -> R.string.first_name_invalid
                }
            }
        }
    }

    private fun validateLastName(lastName: String): Int? {
        return when (lastName.length) {
            in 2..50 -> null
            else -> {
                return when (lastName.isBlank()) {
                    true -> R.string.enter_last_name
                    else -> R.string.last_name_invalid
                }
            }
        }
    }

    private fun validateEmail(email: String): Int? {
        return when {
            // The blank check runs first, so an empty field asks for input instead of reporting an
            // invalid address.
            email.isBlank() -> R.string.enter_your_email
            !validator.validateEmail(email) -> R.string.invalid_email_address
            else -> null
        }
    }

    private fun validatePassword(password: String): Int? {
        return when {
            // Any value shorter than 8 characters fails. The blank test adds the case of 8 or more
            // whitespace-only characters.
            password.isBlank() || password.length < 8 -> R.string.password_size
            else -> null
        }
    }

    private fun validateConfirmPassword(password: String, confirmPassword: String): Int? {
        // The branch is an equality test, so two empty strings match and give no error.
        return when (password) {
            confirmPassword -> null
            else -> R.string.password_match
        }
    }

    internal fun validateForm() {
        _validForm.update {
            // Every field is rechecked from its raw value rather than from its stored error, so
            // fields never touched still count. A fresh form of empty strings yields false.
            validateFirstName(signUpForm.value.firstName) == null
                    && validateLastName(signUpForm.value.lastName) == null
                    && validateEmail(signUpForm.value.email) == null
                    && validatePassword(signUpForm.value.password) == null
                    && validateConfirmPassword(signUpForm.value.password, signUpForm.value.confirmPassword) == null
        }
    }
}
