/*
 * Backs the account screen with flows for the user, card, avatar and legal URLs, plus one
 * AccountState flow that the UI watches for logout and account deletion. Logout and deletion both
 * follow the same path. Each sets Loading and reads the account type before calling the use case.
 * On success it deletes the avatar and branches on that type. Google accounts get extra credential
 * or deletion handling, and failures map to LogoutFailed or DeleteAccountFailed. Creating the view
 * model starts an avatar load when no avatar is present yet.
 */
package com.elvotec.main.account.presentation

import android.app.Application
import android.graphics.Bitmap
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.ClearCredentialException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.OpenSourceLicence
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.OpenSourceLicensesUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.account.utils.SocialAccountUtils
import com.elvotec.main.legal.LegalUrls
import com.elvotec.main.legal.LegalUrlsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AccountViewModel(
    private val userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    private val socialAccountUtils: SocialAccountUtils,
    private val application: Application,
    private val searchUseCase: SearchUseCase,
    private val credentialManager: CredentialManager,
    private val openSourceLicensesUseCase: OpenSourceLicensesUseCase,
    legalUrls: LegalUrlsUseCase
) : AndroidViewModel(application), ScreenTrackingViewModel {

    /**
     * Only this class writes the state; it starts as Idle and is exposed read-only through state.
     */
    private val _state = MutableStateFlow<AccountState>(AccountState.Idle)
    val state: StateFlow<AccountState> = _state

    /**
     * Collects the legal URLs only while the UI is subscribed, and holds null until the first
     * value arrives.
     */
    val legalUrls: StateFlow<LegalUrls?> = legalUrls()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val user: StateFlow<User?> = userUseCase.user

    /**
     * Eagerly starts collecting as soon as the view model is created, so the card is ready before
     * the UI subscribes; it is null until the first emission.
     */
    val userCard: StateFlow<UserCard?> = userUseCase.userCard
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val avatar: StateFlow<Bitmap?> = userUseCase.userAvatar

    init {
        // Skips the load when the use case already holds an avatar; load errors are passed to
        // trackException instead of being thrown here.
        if (avatar.value == null) {
            viewModelScope.launch {
                userUseCase.loadAvatar(trackingUseCase::trackException)
            }
        }
    }

    /**
     * Takes a snapshot of the current search; zid falls back to an empty string when no user is
     * present.
     */
    fun getFeedbackValues(): FeedbackValues {
        val search = searchUseCase.currentSearch.value

        return FeedbackValues(
            location = search.location,
            filters = search.filters,
            sort = search.sort,
            zid = userUseCase.user.value?.zid ?: ""
        )
    }

    fun getLicences(): List<OpenSourceLicence> = openSourceLicensesUseCase.getLicenses()

    /**
     * Reports a link from the account tab that could not be opened, for example when no browser
     * is installed.
     */
    fun trackLinkClick(error: Throwable) {
        trackingUseCase.trackException(error)
    }

    fun logout() {
        viewModelScope.launch {
            _state.value = AccountState.Loading
            // The type is read before logout so the branch after it uses the account the user had,
            // whatever the user flow holds afterwards.
            val userAccountType = userUseCase.user.value?.accountType

            // The logout result is wrapped, so its response is checked; both the Success and the
            // Failure cases are handled.
            when (userUseCase.logout().response) {
                is Success -> {
                    trackingUseCase.trackEvent(
                        TrackingEvent.LOGOUT, mapOf(
                            TrackingParameterName.SCREEN to TrackingScreenName.ACCOUNT,
                            TrackingParameterName.IDENTITY_TYPE to
                                    convertAccountType(userAccountType)
                        )
                    )
                    // The logout event is tracked before the avatar is deleted and the state
                    // leaves Loading.
                    handleSuccessLogout(userAccountType)
                }

                is Failure -> _state.value = AccountState.LogoutFailed
            }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            _state.value = AccountState.Loading
            val userAccountType = userUseCase.user.value?.accountType

            // Unlike logout, deleteUser returns the result directly.
            when (userUseCase.deleteUser()) {
                is Success -> handleSuccessDelete(userAccountType)
                is Failure -> _state.value = AccountState.DeleteAccountFailed
            }
        }
    }

    private suspend fun handleSuccessLogout(userAccountType: UserAccountType?) {
        userUseCase.deleteAvatar(trackingUseCase::trackException)

        when (userAccountType) {
            UserAccountType.Email -> _state.value = AccountState.Idle

            UserAccountType.Google -> {
                // Clear stored Google credentials; a failure is only tracked
                try {
                    credentialManager.clearCredentialState(ClearCredentialStateRequest())
                } catch (e: ClearCredentialException) {
                    trackingUseCase.trackException(e)
                }
                // Idle is set whether or not clearing the credentials succeeded.
                _state.value = AccountState.Idle
            }

            else -> _state.value = AccountState.Idle
        }
    }

    private suspend fun handleSuccessDelete(userAccountType: UserAccountType?) {
        userUseCase.deleteAvatar(trackingUseCase::trackException)

        when (userAccountType) {
            UserAccountType.Email -> _state.value = AccountState.AccountDeleted

            UserAccountType.Google -> {
                // The first callback reports failure and the second reports success; the state
                // stays Loading until one of them runs.
                socialAccountUtils.googleDeleteAccount(
                    application.applicationContext,
                    { _state.value = AccountState.DeleteAccountFailed },
                    { _state.value = AccountState.AccountDeleted }
                )
            }

            else -> _state.value = AccountState.AccountDeleted
        }
    }

    /**
     * Maps the type to the identity-type tracking value; null and Email both give "email".
     */
    private fun convertAccountType(userAccountType: UserAccountType?): String = when (userAccountType) {
        is UserAccountType.Apple -> "apple"
        UserAccountType.Google -> "google"
        else -> "email"
    }
}
