package com.elvotec.domain.service

import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SupportedSocialProvider
import com.elvotec.domain.model.User

/**
 * Account calls to the backend. Nothing is stored here; UserUseCase keeps the returned user.
 */
interface UserService {
    /**
     * Creates an anonymous user, which gives the app a zid before anyone signs in.
     */
    suspend fun getGuestUser(): Result<RentException, User>

    /**
     * Loads the user of the stored zid. As in every call here, the failure carries the RentError,
     * so an invalid zid can be told apart from other errors.
     */
    suspend fun loadUser(): Result<RentException, User>

    suspend fun login(email: String, password: String): Result<RentException, User>

    suspend fun socialLogin(token: String, socialProvider: SupportedSocialProvider): Result<RentException, User>

    suspend fun createUser(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
    ): Result<RentException, User>

    /**
     * user is the signed-in user whose profile is changed.
     */
    suspend fun updateUser(
        firstName: String,
        lastName: String,
        email: String,
        user: User,
    ): Result<RentException, User>

    suspend fun deleteUser(zid: String): Result<RentException, User>

    suspend fun requestPasswordReset(email: String): Result<Throwable, Boolean>
}
