/*
 * Coordinates the user's account state between remote calls through UserService and persisted
 * state in LocalStorageService. Each login, creation, update, deletion or guest request calls the
 * service first, then funnels a successful result through the private updateUser, which stamps an
 * account type on the user, stores it and optionally rewrites or clears the stored user card.
 * loadUser prefers the locally held user, needs a stored zid, and retries the remote load unless
 * the error means the zid is invalid, in which case it logs out to a guest user. Avatar, start
 * feature, income-restricted view and first-open calls pass straight through to storage or usage
 * services.
 */
package com.elvotec.domain.usecase

import android.graphics.Bitmap
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.RentError
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.SupportedSocialProvider
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.model.UserError
import com.elvotec.domain.model.UserResponse
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.UserService
import com.elvotec.domain.service.UserUsageService
import com.elvotec.domain.service.retryOnFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Manages user authentication, storage, and state.
 *
 * A normal user is a user which has an email associated with his account,
 * we consider this type of user any user that has logged in or created an account.
 *
 * The temporal user on the other hand is a user that hasn't logged in nor created
 * an account, for some functionalities its is initialized to obtain a zid.
 */
class UserUseCase(
    private val userService: UserService,
    private val localStorageService: LocalStorageService,
    private val userUsageService: UserUsageService,
) {
    /**
     * Built once and returned by userUpdate whenever no user is held locally.
     */
    private val noZidStoredResponse = UserResponse(Failure(RentException.getNoZidStoredException()))

    /**
     * These read the storage service's holders directly, so a write made through updateUser shows
     * up here without any separate refresh.
     */
    val user = localStorageService.user
    val userCard = localStorageService.userCard
    val userAvatar = localStorageService.userAvatar

    /**
     * This function generates the guest user
     */
    suspend fun getGuestUser(): UserResponse {
        val result = userService.getGuestUser()
        // No account type is passed, so a stored guest user always has a null accountType; a
        // failed result leaves storage untouched.
        updateUser(result)
        return UserResponse(result)
    }

    /**
     * Serves both as the retry predicate in loadUser and to decide whether a final failure should
     * log the user out.
     */
    private fun isInvalidZidError(error: RentError): Boolean = when (error) {
        is UserError -> error == UserError.INVALID_ZID
        is GenericError -> error == GenericError.UNKNOWN_ZUTRON_ERROR
        else -> false
    }

    /**
     * This function loads a user by calling the appropriate services.
     */
    @Suppress("MagicNumber", "ReturnCount")
    suspend fun loadUser(): User? {
        // Check if we already have the user.
        localStorageService.user.value?.let {
            // A cached user short-circuits everything, so no network call or retry happens while
            // one is stored.
            return it
        }

        // No zid stored, hence no user.
        localStorageService.zid.first() ?: return null

        // If we got an error that is not related to an invalid zid, then we retry.
        return when (val result = retryOnFailure(userService::loadUser, 2) {
            // Retries only while the error is not an invalid-zid kind; an invalid zid stops
            // retrying at once, since another attempt would fail the same way.
            !isInvalidZidError(it.error)
        }) {
            is Failure -> {
                // An invalid zid logs the user out and falls back to the guest user
                if (isInvalidZidError(result.reason.error)) {
                    // Replaces the rejected identity with a fresh guest and clears the card; the
                    // result is that guest, or null if fetching the guest also failed.
                    val logoutResult = logout()

                    (logoutResult.response as? Success)?.value
                } else {
                    // Otherwise no user
                    null
                }
            }
            is Success -> {
                // We add the account type to the user
                result.value.copy(accountType = localStorageService.userAccountType.first()).also {
                    // The service result's account type is overwritten with the one kept in
                    // storage, and the merged user is written back so the next call hits the
                    // cache.
                    localStorageService.updateUser(it)
                }
            }
        }
    }

    suspend fun login(email: String, password: String): UserResponse {
        val result = userService.login(email, password)
        // Failures return before storage is touched, so the previously stored user and card
        // remain.
        if (result !is Success) {
            return UserResponse(result)
        }
        // The card is rebuilt from the returned user and never cleared on login.
        updateUser(
            result = result,
            userAccountType = UserAccountType.Email,
            updateUserCard = true,
            clearUserCard = false,
        )
        return UserResponse(result)
    }

    suspend fun socialLogin(token: String, socialProvider: SupportedSocialProvider): UserResponse {
        val result = userService.socialLogin(token, socialProvider)
        if (result !is Success) {
            return UserResponse(result)
        }

        // Maps each provider to its account type; adding a provider means adding a branch here for
        // the when expression to stay exhaustive.
        val accountType = when (socialProvider) {
            SupportedSocialProvider.Google -> {
                UserAccountType.Google
            }
        }
        updateUser(
            result = result,
            userAccountType = accountType,
            updateUserCard = true,
            clearUserCard = false,
        )
        return UserResponse(result)
    }

    suspend fun logout(): UserResponse {
        // The card is cleared even when fetching the guest fails, in which case the old stored
        // user stays alongside an empty card.
        val response = getGuestUser()
        clearUserCard()
        return response
    }

    suspend fun userCreate(firstName: String, lastName: String, email: String, password: String): UserResponse {
        val result = userService.createUser(firstName, lastName, email, password)
        if (result !is Success) {
            return UserResponse(result)
        }
        updateUser(
            result = result,
            userAccountType = UserAccountType.Email,
            updateUserCard = true,
            clearUserCard = false,
        )
        return UserResponse(result)
    }

    suspend fun userUpdate(firstName: String, lastName: String, email: String): UserResponse {
        // Editing requires a user held locally; otherwise the call fails with the no-zid response
        // without contacting the service.
        val user = localStorageService.user.value ?: return noZidStoredResponse
        val result = userService.updateUser(firstName, lastName, email, user)
        // There is no success check here because updateUser already ignores failures; the current
        // account type is passed so the overwrite in updateUser keeps it.
        updateUser(
            result = result,
            userAccountType = user.accountType,
            updateUserCard = true,
            clearUserCard = false,
        )
        return UserResponse(result)
    }

    suspend fun deleteUser(): Result<Throwable, User> {
        // The zid sent for deletion is the one on the guest user fetched here; if fetching that
        // guest fails, the call fails with the no-temporal-user exception.
        val result = userService.getGuestUser()
        if (result !is Success) {
            return Failure(RentException.noTemporalUserException)
        }
        val deleteResult = userService.deleteUser(result.value.zid)
        // On success the returned user is stored with a null account type and the card is cleared
        // instead of rebuilt.
        updateUser(deleteResult, null, false, true)
        return deleteResult
    }

    suspend fun requestPasswordReset(email: String): Result<Throwable, Boolean> {
        return userService.requestPasswordReset(email)
    }

    val zid get() = localStorageService.zid

    suspend fun storeStartFeature(startFeature: StartFeature) {
        localStorageService.storeStartFeature(startFeature)
    }

    val startFeature get() = localStorageService.startFeature

    fun incomeRestrictedView(listingId: String) {
        localStorageService.incomeRestrictedView(listingId)
    }

    fun isIncomeRestrictedViewed(listingId: String): Boolean = localStorageService.isIncomeRestrictedViewed(listingId)

    suspend fun setUserAvatar(bitmap: Bitmap, onError: (Throwable) -> Unit) {
        localStorageService.setUserAvatar(bitmap, onError)
    }

    suspend fun loadAvatar(onError: (Throwable) -> Unit) {
        localStorageService.loadAvatar(onError)
    }

    suspend fun deleteAvatar(onError: (Throwable) -> Unit) {
        localStorageService.deleteAvatar(onError)
    }

    fun isFirstOpen(): Flow<Boolean> {
        return userUsageService.isFirstOpen()
    }

    private suspend fun updateUser(
        result: Result<Throwable, User>,
        userAccountType: UserAccountType? = null,
        updateUserCard: Boolean = false,
        clearUserCard: Boolean = false,
    ) {
        if (result !is Success) {
            return
        }
        // The account type is always replaced, so omitting the argument clears it; callers that
        // must keep a type pass it explicitly.
        val resultWithAccountType = result.value.copy(accountType = userAccountType)
        localStorageService.updateUser(resultWithAccountType)
        if (updateUserCard) {
            // The card comes from the service's user, not the copy with the account type.
            updateUserCard(result.value)
        }
        if (clearUserCard) {
            clearUserCard()
        }
    }

    /**
     * Public overload for storing a card the caller already built, unlike the private overload
     * that derives one from a User.
     */
    suspend fun updateUserCard(userCard: UserCard) {
        localStorageService.updateUserCard(userCard)
    }

    private suspend fun updateUserCard(user: User) {
        localStorageService.updateUserCard(UserCard(user))
    }

    private suspend fun clearUserCard() {
        localStorageService.clearUserCard()
    }
}
