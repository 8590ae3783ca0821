/*
 * Backs a password-reset screen by exposing the email form, a validity flag and the last request's
 * outcome as read-only StateFlows. updateEmail stores each edit with its error message id, and a
 * collector started in init recomputes the flag from every form value. requestReset sends the
 * request only while the flag is true.
 */
package com.elvotec.main.account.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvotec.R
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Success
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountResetPasswordViewModel(
    private val useCase: UserUseCase,
    private val validator: RentValidation,
    override val trackingUseCase: TrackingUseCase,
    startingEmail: String,
) : ViewModel(), ScreenTrackingViewModel, SheetNavigationTrackingViewModel {
    /**
     * Starts with the given email and no error message, even when that email is invalid; an error
     * appears only after updateEmail.
     */
    private val _resetPasswordForm =
        MutableStateFlow<ResetPasswordForm>(ResetPasswordForm(email = startingEmail))

    val resetPasswordForm = _resetPasswordForm.asStateFlow()

    /**
     * Seeded straight from the validator rather than through validateEmail, so blankness is not
     * checked here; the collector in init recomputes it.
     */
    private val _valid = MutableStateFlow(validator.validateEmail(startingEmail))
    val valid = _valid.asStateFlow()

    /**
     * Stays null until a reset request has finished.
     */
    private val _submissionStatus = MutableStateFlow<ResetSubmissionState?>(null)
    val submissionStatus = _submissionStatus.asStateFlow()

    init {
        // Re-validate whenever the form changes
        viewModelScope.launch {
            resetPasswordForm.collect { validate() }
        }
    }

    fun updateEmail(email: String) {
        _resetPasswordForm.update {
            ResetPasswordForm(
                email = email,
                emailError = validateEmail(email),
            )
        }
    }

    suspend fun requestReset() {
        if (!valid.value) {
            return
        }
        // The join makes the caller suspend until the status has been written.
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                useCase.requestPasswordReset(
                    email = resetPasswordForm.value.email,
                )
            when (result) {
                is Failure ->
                    _submissionStatus.value =
                        ResetSubmissionState.Error(R.string.reset_password_failure_message)
                is Success -> _submissionStatus.value = ResetSubmissionState.Success
            }
        }.join()
    }

    private fun validateEmail(email: String): Int? {
        return when {
            // Blankness is checked first, so an empty or whitespace-only email gets the
            // enter-email message, never the invalid-address one.
            email.isBlank() -> R.string.enter_your_email
            !validator.validateEmail(email) -> R.string.invalid_email_address
            else -> null
        }
    }

    internal fun validate() {
        _valid.update {
            validateEmail(email = resetPasswordForm.value.email) == null
        }
    }
}
