/*
 * Supplies an AWS WAF token for network requests. A lazily built SDK provider feeds a flow that
 * waits for configuration, then relays provider tokens or emits null when the feature flag is off
 * or no URL is configured. The flow is shared with a replay of one, and getToken blocks until a
 * value is available.
 */
package com.elvotec.networking.service

import android.content.Context
import com.amazonaws.waf.mobilesdk.token.WAFConfiguration
import com.amazonaws.waf.mobilesdk.token.WAFTokenProvider
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.domain.service.TrackingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber

// The AWS WAF integration URL and the protected domain, from the environment configuration.
internal val WAF_URL = ConfigurationKey("waf.url")

internal val WAF_DOMAIN = ConfigurationKey("waf.domain")

class WafService(
    configuration: Configuration,
    context: Context,
    scope: CoroutineScope,
    trackingServiceProvider: () -> TrackingService,
) {
    private val logger = Timber.tag("WafService")
    // Resolved only when the first WAF error is reported, so the tracking service is never created
    // if no error occurs.
    private val trackingService by lazy(trackingServiceProvider)

    // Built once, and only when WAF_URL has a value; the token is not set as a cookie, and the SDK
    // refreshes it in the background.
    private val provider: WAFTokenProvider? by lazy {
        configuration.stringOrNull(WAF_URL)?.let { url ->
            val domain = configuration.string(WAF_DOMAIN)
            logger.d("Configuring: domain=$domain, url=$url")
            WAFTokenProvider(
                context,
                WAFConfiguration.builder()
                    .applicationIntegrationURL(url)
                    .domainName(domain)
                    .setTokenCookie(false)
                    .backgroundRefreshEnabled(true)
                    .build()
            )
        }
    }

    // The flow is created on first access, so sharing starts at the first getToken call; the
    // replay of one gives later callers the latest token without restarting the flow.
    private val token: SharedFlow<String?> by lazy {
        channelFlow {
            // Suspends until configuration is ready, so the remote flag below is read with its
            // loaded value.
            configuration.onReady()
            if (configuration.boolean(RemoteConfigurationKeys.WAF_HEADER_ENABLED, false)) {
                // Every callback result is forwarded; when provider is null, the elvis branch
                // emits a single null instead.
                provider?.onTokenReady { token, error ->
                    logger.v("onTokenReady: ${token?.value}")
                    if (error != null) {
                        logger.w(error.value)
                        trackingService.trackException(Throwable("WAF error: $error"))
                    }
                    // trySendBlocking is needed because the callback is not a suspend context;
                    // after an error the token, possibly null, is still sent.
                    trySendBlocking(token?.value)
                }
                    ?: send(null)
            } else {
                send(null)
            }
            // Keeps the channel open so tokens delivered by later callbacks can still be sent;
            // without it the flow would complete after the first emission.
            awaitClose()
        }
            .flowOn(Dispatchers.IO)
            .shareIn(scope, SharingStarted.Eagerly, 1)
    }

    // Blocks the calling thread until the shared flow holds a value, then returns that token, or
    // null when WAF is disabled.
    internal fun getToken(): String? = runBlocking {
        token.first()
    }
}
