/*
 * Registers this app install with the backend as a push-capable device by sending a GraphQL
 * mutation that carries the Firebase Cloud Messaging token. The single suspend call builds the
 * device input, runs it through the client, and maps the response to its success flag.
 */
package com.elvotec.networking.service.push

import android.content.Context
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.Configuration
import com.elvotec.networking.apollo.GRAPHQL_VERSION
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.generated.RegisterDeviceMutation
import com.elvotec.networking.generated.type.DevicePlatform
import com.elvotec.networking.generated.type.RegisterDeviceInput
import kotlinx.coroutines.tasks.await

class ApiPushNotificationService(
    private val context: Context,
    private val client: ZutronClient,
    private val configuration: Configuration,
    private val firebaseMessaging: FirebaseMessaging,
) {

    suspend fun register(): Result<RentException, Boolean> {
        // The token is fetched only when the block runs, which suspends until Firebase returns it.
        // The model field carries the SDK level as text, so API 34 is sent as "34".
        return client.mutation(
            block = {
                RegisterDeviceMutation(
                    device = RegisterDeviceInput(
                        name = context.packageName,
                        version = configuration.string(GRAPHQL_VERSION),
                        model = Build.VERSION.SDK_INT.toString(),
                        os = "Android",
                        platform = DevicePlatform.GCM,
                        pushToken = firebaseMessaging.token.await(),
                    )
                )
            },
            onSuccess = { it.registerDevice.success }
        )
    }
}
