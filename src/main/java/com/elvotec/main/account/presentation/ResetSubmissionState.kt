package com.elvotec.main.account.presentation

import androidx.annotation.StringRes

/**
 * The outcome of a password reset request.
 */
sealed class ResetSubmissionState {
    data object Processing : ResetSubmissionState()

    data object Success : ResetSubmissionState()

    data class Error(@StringRes val errorMessage: Int) : ResetSubmissionState()
}
