/*
 * Stand-in for Datadog's Apollo integration (com.datadoghq:dd-sdk-android-apollo), which no Maven
 * registry serves. An Apollo 4 interceptor that hands each request on unchanged; the requests are
 * still traced by Datadog's OkHttp interceptor.
 */
package com.datadog.android.apollo

import com.apollographql.apollo.api.ApolloRequest
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.interceptor.ApolloInterceptor
import com.apollographql.apollo.interceptor.ApolloInterceptorChain
import kotlinx.coroutines.flow.Flow

class DatadogApolloInterceptor : ApolloInterceptor {
    override fun <D : Operation.Data> intercept(
        request: ApolloRequest<D>,
        chain: ApolloInterceptorChain,
    ): Flow<ApolloResponse<D>> = chain.proceed(request)
}
