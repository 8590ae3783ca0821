// Stand-in for Google's credential provider (play-services-auth's CredentialProviderPlayServicesImpl),
// a Play services sign-in service that is not rebuilt here. Credential Manager finds it as it finds
// Google's, through a service's androidx.credentials.CREDENTIAL_PROVIDER_KEY meta-data, and it answers
// a GetGoogleIdOption with one Google account's ID token: an unsigned JWT carrying the account and the
// request's nonce.
package com.elvotec.stubs.credentials

import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.concurrent.Executor

class GoogleCredentialProviderStandIn(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        executor.execute {
            if (option == null) {
                callback.onError(NoCredentialException("Only Google ID tokens are offered"))
            } else {
                val credential = GoogleIdTokenCredential.Builder()
                    .setId(EMAIL)
                    .setIdToken(idToken(option))
                    .setGivenName(GIVEN_NAME)
                    .setFamilyName(FAMILY_NAME)
                    .setDisplayName("$GIVEN_NAME $FAMILY_NAME")
                    .build()
                callback.onResult(GetCredentialResponse(credential))
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Google accounts are not created here")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    private fun idToken(option: GetGoogleIdOption): String {
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", option.serverClientId)
            .put("sub", SUBJECT)
            .put("email", EMAIL)
            .put("given_name", GIVEN_NAME)
            .put("family_name", FAMILY_NAME)
            .put("nonce", option.nonce)
        return listOf(JSONObject().put("alg", "none").put("typ", "JWT"), claims)
            .joinToString(".", postfix = ".") { encode(it.toString()) }
    }

    private fun encode(text: String) =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        const val SUBJECT = "104200000000000000001"
        const val EMAIL = "alex.kim@gmail.example.com"
        const val GIVEN_NAME = "Alex"
        const val FAMILY_NAME = "Kim"
    }
}
