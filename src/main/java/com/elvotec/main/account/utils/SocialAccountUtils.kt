/*
 * Builds Google sign-in requests and revokes Google access, both using the client ID read from
 * Configuration under GOOGLE_AUTH_CLIENT_ID. googleIdOption returns a credential option, while
 * googleDeleteAccount builds a GoogleSignIn client from getGoogleSignInOptions and reports the
 * result through callbacks.
 */
package com.elvotec.main.account.utils

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.usecase.TrackingUseCase

class SocialAccountUtils(
    private val configuration: Configuration,
    private val trackingUseCase: TrackingUseCase,
) {
    /**
     * The nonce is passed through unchanged. When filterByAuthorizedAccount is true, only accounts
     * already authorized for this client are offered. Auto-select is always on.
     */
    fun googleIdOption(nonce: String, filterByAuthorizedAccount: Boolean): GetGoogleIdOption {
        return GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(filterByAuthorizedAccount)
            .setServerClientId(configuration.string(GOOGLE_AUTH_CLIENT_ID))
            .setAutoSelectEnabled(true)
            .setNonce(nonce)
            .build()
    }

    fun googleDeleteAccount(
        context: Context,
        onFailure: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        // One of the two callbacks runs later, from the Task listeners.
        GoogleSignIn.getClient(context, getGoogleSignInOptions())
            .revokeAccess()
            .addOnSuccessListener {
                onSuccess()
            }
            .addOnFailureListener { e ->
                trackingUseCase.trackException(e)
                // The exception is sent to tracking before onFailure runs, and onFailure gets no
                // error detail.
                onFailure()
            }
    }

    /**
     * Asks for an ID token for the same client ID as googleIdOption, plus the email.
     */
    private fun getGoogleSignInOptions(): GoogleSignInOptions {
        return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(configuration.string(GOOGLE_AUTH_CLIENT_ID))
            .requestEmail()
            .build()
    }
}
