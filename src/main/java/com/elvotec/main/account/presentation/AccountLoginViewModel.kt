/*
 * Holds a login form and its validity, runs a login through the user use case, and reports the
 * result as an action state. Each updateEmail or updatePassword call writes a new form into a
 * StateFlow. The collector started in init re-runs validateForm on every form change, so validForm
 * follows the form. The login method reads the current email and password, calls the use case on
 * the IO dispatcher, tracks a login event on success and publishes Success or Error. Calling clear
 * resets both the result state and the form, while resetState resets only the result state.
 */
package com.elvotec.main.account.presentation

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.R
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.TrackingClickType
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

class AccountLoginViewModel(
    private val useCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    private val validator: RentValidation,
) : ScreenTrackingViewModel, SheetNavigationTrackingViewModel, ViewModel() {

    private val _loginForm = MutableStateFlow(LoginForm())
    val loginForm: StateFlow<LoginForm> = _loginForm

    private var _validForm = MutableStateFlow(false)
    val validForm: StateFlow<Boolean> = _validForm

    private val _state = MutableStateFlow<AccountActionState>(AccountActionState.Idle)
    val state: StateFlow<AccountActionState> = _state

    /**
     * Returns the screen to Idle with an empty form, and the init collector then recomputes
     * validForm for that empty form.
     */
    fun clear() {
        _state.update { AccountActionState.Idle }
        _loginForm.update { LoginForm() }
    }

    fun resetState() {
        _state.update { AccountActionState.Idle }
    }

    /**
     * Stores the email's error resource alongside the value, so emailError becomes null as soon as
     * the email passes both checks in validateEmail.
     */
    fun updateEmail(email: String) {
        _loginForm.update {
            loginForm.value.copy(
                email = email,
                emailError = validateEmail(email),
            )
        }
    }

    fun updatePassword(password: String) {
        _loginForm.update { loginForm.value.copy(password = password) }
    }

    /**
     * The launched job is joined, so the caller resumes only after state has been set to Success
     * or Error.
     */
    suspend fun login(originatingScreen: TrackingScreenName, screenName: TrackingScreenName = TrackingScreenName.ACCOUNT_SIGN_IN) {
        viewModelScope.launch(Dispatchers.IO) {
            val userResponse = useCase.login(
                loginForm.value.email,
                loginForm.value.password,
            )

            when (val response = userResponse.response) {
                is Success -> {
                    trackingUseCase.trackEvent(
                        event = TrackingEvent.LOGIN,
                        parameters = mapOf(
                            TrackingParameterName.IDENTITY_TYPE to "email",
                            TrackingParameterName.SCREEN to screenName,
                            TrackingParameterName.ORIGINATING_SCREEN to originatingScreen,
                        ),
                    )

                    _state.update {
                        AccountActionState.Success
                    }
                }
                is Failure -> {
                    // The failure's error is passed unchanged into the Error state for the UI to
                    // show.
                    val errorMessage = response.reason.error

                    _state.update {
                        AccountActionState.Error(errorMessage)
                    }
                }
            }
        }.join() // Ensure suspension until completion
    }

    fun trackForgotPassword(originatingScreen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.FORGOT_PASSWORD_CLICK,
                TrackingParameterName.SCREEN to originatingScreen,
            ),
        )
    }

    @VisibleForTesting
    internal fun validateForm() {
        // This is true only when the email has no error and the password has a non-blank
        // character, so a valid email with password "   " gives false.
        _validForm.update {
            validateEmail(loginForm.value.email) == null &&
                loginForm.value.password.isNotBlank()
        }
    }

    @StringRes
    private fun validateEmail(email: String): Int? {
        // The blank check comes first, so an email of only spaces gets the enter-your-email
        // message rather than the invalid-address one, and the validator never sees it.
        val errorRes = when {
            email.isBlank() -> R.string.enter_your_email
            !validator.validateEmail(email) -> R.string.invalid_email_address
            else -> null
        }
        return errorRes
    }

    init {
        // Collecting the StateFlow delivers its current value first, so validForm is computed once
        // at creation and again after each form change.
        viewModelScope.launch {
            loginForm.collect {
                validateForm()
            }
        }
    }
}
