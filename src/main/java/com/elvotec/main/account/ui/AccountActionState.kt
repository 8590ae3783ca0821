package com.elvotec.main.account.ui

import com.elvotec.domain.model.RentError

/**
 * Progress of an account action sent from a sheet: sign-in, sign-up or a profile update.
 */
sealed class AccountActionState {
    data object Idle : AccountActionState()

    data object Success : AccountActionState()

    data class Error(val error: RentError) : AccountActionState()
}
