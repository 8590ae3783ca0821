package com.elvotec.main.account.presentation

/**
 * Progress of signing out or deleting the account from the account tab.
 */
sealed class AccountState {
    data object Idle : AccountState()

    data object Loading : AccountState()

    data object LogoutFailed : AccountState()

    data object DeleteAccountFailed : AccountState()

    data object AccountDeleted : AccountState()
}
