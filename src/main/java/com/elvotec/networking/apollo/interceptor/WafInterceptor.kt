/*
 * Adds the token from the WAF service, when one is available, as an aws-waf-token cookie on each
 * request passing through this interceptor.
 */
package com.elvotec.networking.apollo.interceptor

import com.elvotec.networking.service.WafService
import okhttp3.Interceptor
import okhttp3.Response

internal class WafInterceptor(
    private val service: WafService,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain
        .request()
        .newBuilder()
        .apply { service.getToken()?.let { addHeader("Cookie", "aws-waf-token=$it") } }
        .let { request ->
            chain.proceed(request.build())
        }
}
