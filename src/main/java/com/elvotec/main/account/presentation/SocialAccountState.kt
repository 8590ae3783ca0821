package com.elvotec.main.account.presentation

import com.elvotec.domain.model.RentError

/**
 * Progress of a social sign-in: Idle, then Loading, then LoginSuccess or Error.
 */
sealed class SocialAccountState {
    data object Idle : SocialAccountState()

    data object Loading : SocialAccountState()

    data object LoginSuccess : SocialAccountState()

    data class Error(val error: RentError) : SocialAccountState()
}
