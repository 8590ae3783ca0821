package com.elvotec.networking.service

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SupportedSocialProvider
import com.elvotec.domain.model.User
import com.elvotec.domain.service.UserService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asUser
import com.elvotec.networking.generated.UserAnonymousQuery
import com.elvotec.networking.generated.UserCreateMutation
import com.elvotec.networking.generated.UserDeleteMutation
import com.elvotec.networking.generated.UserLoginMutation
import com.elvotec.networking.generated.UserPasswordResetMutation
import com.elvotec.networking.generated.UserQuery
import com.elvotec.networking.generated.UserSocialLoginMutation
import com.elvotec.networking.generated.UserUpdateMutation
import com.elvotec.networking.generated.type.SocialLoginProvider
import com.elvotec.networking.generated.type.UserCreateInput
import com.elvotec.networking.generated.type.UserUpdateInput

/**
 * Every account call but the guest one is sent with the current zid, so the server can move the
 * guest's favourites and searches to the account that is signed in or created. Calls that return
 * the user read its saved listings too, hence the photo session.
 */
class UserServiceImpl(
    private val client: ZutronClient,
    private val optimizedPhotoSessionProvider: OptimizedPhotoSessionProvider,
) : UserService {

    /**
     * The guest is what gives the app its first zid, so this is the one call sent without one.
     */
    override suspend fun getGuestUser(): Result<RentException, User> =
        client.queryNoZid({ UserAnonymousQuery() }) { data ->
            User(zid = data.userAnonymous.zutronId)
        }

    override suspend fun loadUser(): Result<RentException, User> = client.queryRequireZid({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        UserQuery(useOptimizedPhotos = optimizedPhotos, sessionId = optimizedSessionId)
    }) { data -> data.user.userFragment.asUser() }

    override suspend fun login(email: String, password: String): Result<RentException, User> = client.mutation({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        UserLoginMutation(
            email = email,
            password = password,
            useOptimizedPhotos = optimizedPhotos,
            sessionId = optimizedSessionId,
        )
    }) { data -> data.userLogin.userFragment.asUser() }

    override suspend fun socialLogin(
        token: String,
        socialProvider: SupportedSocialProvider,
    ): Result<RentException, User> = client.mutation({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        UserSocialLoginMutation(
            provider = socialProvider.asSocialLoginProvider(),
            token = token,
            useOptimizedPhotos = optimizedPhotos,
            sessionId = optimizedSessionId,
        )
    }) { data -> data.userSocialLogin.userFragment.asUser() }

    override suspend fun createUser(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
    ): Result<RentException, User> = client.mutation({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        UserCreateMutation(
            input = UserCreateInput(
                email = email,
                password = password,
                givenName = Optional.present(firstName),
                familyName = Optional.present(lastName),
            ),
            useOptimizedPhotos = optimizedPhotos,
            sessionId = optimizedSessionId,
        )
    }) { data -> data.userCreate.userFragment.asUser() }

    /**
     * A false success, or a success without the user, fails with the response's error.
     */
    override suspend fun updateUser(
        firstName: String,
        lastName: String,
        email: String,
        user: User,
    ): Result<RentException, User> = client.mutation({
        UserUpdateMutation(
            UserUpdateInput(
                email = Optional.present(email),
                givenName = Optional.present(firstName),
                familyName = Optional.present(lastName),
            )
        )
    }) { data -> data.userUpdate.takeIf { it.success }?.user?.asUser(user) }

    /**
     * The account to delete is the one of the zid header; [zid] is the new guest the app goes on
     * with, which the server returns.
     */
    override suspend fun deleteUser(zid: String): Result<RentException, User> = client.mutation({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        UserDeleteMutation(
            guestZutronId = zid,
            useOptimizedPhotos = optimizedPhotos,
            sessionId = optimizedSessionId,
        )
    }) { data -> data.userDelete.userFragment.asUser() }

    /**
     * The server's flag is returned as it is: false tells the caller no account has that e-mail.
     */
    override suspend fun requestPasswordReset(email: String): Result<Throwable, Boolean> =
        client.mutation({ UserPasswordResetMutation(email = email) }) { data ->
            data.userPasswordReset.success
        }

    private fun SupportedSocialProvider.asSocialLoginProvider(): SocialLoginProvider = when (this) {
        SupportedSocialProvider.Google -> SocialLoginProvider.GOOGLE
    }
}
