/*
 * Adds the x-application-id, JSON Content-Type and bearer Authorization headers to every outgoing
 * OkHttp request, adds an x-rp-fwbypass header when the remote flag allows it, then passes the
 * rebuilt request down the chain.
 */
package com.elvotec.networking.apollo

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(private val token: String, private val xApplicationId: String, private val configuration: Configuration) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
            .addHeader("x-application-id", xApplicationId)
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", "Bearer $token")
        // The flag defaults to true, so the header is sent unless configuration turns it off.
        if (configuration.boolean(RemoteConfigurationKeys.FWBYPASS_ENABLED, true)) {
            requestBuilder.addHeader("x-rp-fwbypass", "true")
        }
        return chain.proceed(requestBuilder.build())
    }
}
