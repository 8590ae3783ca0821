/*
 * Drives social sign-in for the account screens through a single SocialAccountState flow that
 * moves from Idle to Loading and then to LoginSuccess or Error. Google sign-in asks the Credential
 * Manager for a Google ID token, first restricted to previously authorized accounts and then, if
 * that request throws, once more without the restriction. When the token carries a profile
 * picture, the picture is downloaded and handed to userUseCase as the avatar before the token goes
 * to socialLogin; a failed download or a missing bitmap still leads to login. Successful logins
 * and button clicks are reported through trackingUseCase.
 */
package com.elvotec.main.account.presentation

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil3.toBitmap
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.elvotec.base.foundation.utils.downloadImage
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.SupportedSocialProvider
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.account.ui.SocialAccountOptions
import com.elvotec.main.account.utils.SocialAccountUtils
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The trackingUseCase is overridden to satisfy ScreenTrackingViewModel; the other collaborators
 * are used only inside the methods below.
 */
class SocialLoginViewModel(
    val userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    val configuration: Configuration,
    private val socialAccountUtils: SocialAccountUtils,
    private val credentialManager: CredentialManager,
) : ViewModel(), ScreenTrackingViewModel {

    /**
     * Only this class writes the state; observers get the read-only view on the next line, and the
     * flow starts Idle.
     */
    private val _state = MutableStateFlow<SocialAccountState>(SocialAccountState.Idle)
    val state: StateFlow<SocialAccountState> = _state

    /**
     * Unconditionally returns to Idle, so a LoginSuccess or Error already emitted is no longer the
     * current value handed to new collectors.
     */
    fun resetState() {
        _state.update {
            SocialAccountState.Idle
        }
    }

    /**
     * Reads the remote flag on every call, with false passed as the fallback argument.
     */
    fun socialAccountsOptions(): SocialAccountOptions {
        return SocialAccountOptions(
            shouldShowGoogleSignInButton = configuration.boolean(
                RemoteConfigurationKeys.GOOGLE_SIGNIN_ENABLED, false
            )
        )
    }

    /**
     * Runs in viewModelScope, so the login is cancelled if the ViewModel is cleared. When
     * screenName is null, the SCREEN parameter falls back to originatingScreen; for example,
     * passing only originatingScreen sends the same value as both SCREEN and ORIGINATING_SCREEN.
     */
    fun socialLogin(
        token: String,
        socialProvider: SupportedSocialProvider,
        originatingScreen: TrackingScreenName,
        screenName: TrackingScreenName? = null,
    ) {
        viewModelScope.launch {
            _state.update {
                SocialAccountState.Loading
            }
            // Only the Success and Failure cases are handled; each one ends the Loading state it
            // replaces.
            when (val loginResult = userUseCase.socialLogin(token, socialProvider).response) {
                is Success -> {

                    // The login event is tracked before LoginSuccess is emitted, so it is recorded
                    // before any observer reacts to the new state.
                    trackingUseCase.trackEvent(
                        TrackingEvent.LOGIN,
                        mapOf(
                            TrackingParameterName.SCREEN to (screenName
                                ?: originatingScreen),
                            TrackingParameterName.ORIGINATING_SCREEN to originatingScreen,
                            TrackingParameterName.IDENTITY_TYPE to socialProvider.name
                        )
                    )

                    _state.update {
                        SocialAccountState.LoginSuccess
                    }
                }

                is Failure -> {
                    _state.update {
                        // The Error state carries the error from the failure's reason unchanged.
                        SocialAccountState.Error(loginResult.reason.error)
                    }
                }
            }
        }
    }

    /**
     * Loading is set synchronously before any coroutine starts, so observers see it at once; every
     * public Google attempt starts with the authorized-account filter on.
     */
    fun googleSignIn(
        context: Context,
        originatingScreen: TrackingScreenName,
    ) {
        _state.update {
            SocialAccountState.Loading
        }
        signInWithGoogle(context, originatingScreen, true)
    }

    /**
     * Each call launches its own coroutine. Passing false disables the account filter and also
     * stops any further retry.
     */
    private fun signInWithGoogle(
        context: Context,
        originatingScreen: TrackingScreenName,
        useFilterByAuthorizedAccount: Boolean
    ) {
        viewModelScope.launch {
            try {

                // Random nonce for the Google ID option
                val nonce = UUID.randomUUID().toString()

                // A fresh nonce is generated per attempt, so the retry does not reuse the first
                // request's nonce.
                val getSignInWithGoogleOption = socialAccountUtils.googleIdOption(
                    nonce,
                    useFilterByAuthorizedAccount
                )

                // Create the Credential Manager request
                val request: GetCredentialRequest =
                    GetCredentialRequest.Builder().addCredentialOption(getSignInWithGoogleOption)
                        .build()


                // Launch Credential Manager UI
                val result = credentialManager.getCredential(
                    context = context,
                    request = request,
                )

                // Extract credential from the result returned by Credential Manager
                val credential = result.credential
                // Any credential other than a Google ID token custom credential is tracked and
                // turned into GENERIC_ERROR; return@launch ends only this coroutine.
                if (credential !is CustomCredential || credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    trackingUseCase.trackException(
                        Exception("Bad credential type result while trying to sign in with Google")
                    )
                    _state.update {
                        SocialAccountState.Error(GenericError.GENERIC_ERROR)
                    }
                    return@launch
                }

                try {
                    // Parsing the credential's data can throw GoogleIdTokenParsingException, which
                    // the catch below maps to GENERIC_ERROR.
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    val url = googleIdTokenCredential.profilePictureUri

                    // With a picture, login happens only after the download attempt in
                    // handleSocialSignIn; without one, the token goes straight to socialLogin,
                    // which sets Loading again in its own coroutine.
                    if (url != null) {
                        handleSocialSignIn(
                            context,
                            url = url.toString(),
                            token = googleIdTokenCredential.idToken,
                            socialProvider = SupportedSocialProvider.Google,
                            originatingScreen
                        )
                    } else {
                        socialLogin(
                            token = googleIdTokenCredential.idToken,
                            socialProvider = SupportedSocialProvider.Google,
                            originatingScreen
                        )
                    }
                } catch (e: GoogleIdTokenParsingException) {
                    trackingUseCase.trackException(e)
                    _state.update {
                        SocialAccountState.Error(GenericError.GENERIC_ERROR)
                    }
                }

            } catch (e: GetCredentialException) {
                // Retry once without restricting to previously authorized accounts
                if (useFilterByAuthorizedAccount) {
                    // The nested call keeps the state at Loading and uses a new nonce; because it
                    // passes false, a second GetCredentialException reaches the else branch
                    // instead of retrying again.
                    signInWithGoogle(context, originatingScreen, false)
                } else {
                    // Only the final failure is tracked and reported as NO_GOOGLE_ACCOUNT.
                    trackingUseCase.trackException(e)
                    _state.update {
                        SocialAccountState.Error(GenericError.NO_GOOGLE_ACCOUNT)
                    }
                }
            }
        }
    }

    /**
     * The three click trackers build the same BUTTON_CLICK event and differ only in CLICK_TYPE.
     */
    fun trackGoogleSignInButtonClick(originatingScreen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.GOOGLE,
                TrackingParameterName.SCREEN to originatingScreen
            )
        )
    }

    /**
     * Same event shape as above with CLICK_TYPE set to EMAIL.
     */
    fun trackEmailSignInButtonClick(originatingScreen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.EMAIL,
                TrackingParameterName.SCREEN to originatingScreen
            )
        )
    }

    /**
     * Same event shape as above with CLICK_TYPE set to SIGN_UP.
     */
    fun trackCreateAccountButtonClick(originatingScreen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.SIGN_UP,
                TrackingParameterName.SCREEN to originatingScreen
            )
        )
    }

    /**
     * Every outcome of the download (error, no image, image without bitmap, bitmap) calls
     * socialLogin exactly once, so avatar problems never stop the login.
     */
    private suspend fun handleSocialSignIn(
        context: Context,
        url: String,
        token: String,
        socialProvider: SupportedSocialProvider,
        originatingScreen: TrackingScreenName
    ) {
        // On error the failure is tracked with the url and the underlying throwable, login
        // proceeds, and the callback yields null.
        downloadImage(
            context,
            url,
            onError = {
                trackingUseCase.trackException(
                    Throwable(
                        "Avatar image download failed. url: $url",
                        it.throwable
                    )
                )
                socialLogin(
                    token = token,
                    socialProvider = socialProvider,
                    originatingScreen
                )
                null
            },
            onSuccess = {
                val image = it.image

                if (image != null) {
                    // The conversion can yield null, in which case no avatar is saved but login
                    // still continues.
                    val bitmap = image.toBitmap()
                    if (bitmap != null) {
                        // The trailing lambda only tracks a save failure; socialLogin below is
                        // called whatever setUserAvatar reports.
                        userUseCase.setUserAvatar(
                            bitmap,
                        ) {
                            trackingUseCase.trackException(
                                Throwable(
                                    "Save avatar failed.",
                                    it
                                )
                            )
                        }
                    }
                    socialLogin(
                        token = token,
                        socialProvider = socialProvider,
                        originatingScreen
                    )
                    // The bitmap is the onSuccess callback's result; it is null when conversion
                    // produced nothing.
                    bitmap
                } else {
                    socialLogin(
                        token = token,
                        socialProvider = socialProvider,
                        originatingScreen
                    )
                    // No image was returned, so login proceeds without an avatar and the callback
                    // yields null.
                    null
                }
            }
        )
    }
}
