package com.elvotec.networking.apollo

import com.apollographql.apollo.api.ApolloRequest
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.exception.DefaultApolloException as ApolloException
import com.apollographql.apollo.interceptor.ApolloInterceptor
import com.apollographql.apollo.interceptor.ApolloInterceptorChain
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.networking.generated.UserAnonymousQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

internal class ZidInterceptor(
    private val localStorageService: LocalStorageService
) : ApolloInterceptor {
    /**
     * Intercepts and adds the Zutron ID (Zid) header to GraphQL requests.
     *
     * For all queries except anonymous user queries, requires and attaches the Zid header.
     * Anonymous user queries proceed without Zid.
     *
     * @param request The outgoing GraphQL request to be intercepted and modified
     * @param chain The interceptor chain for continuing request processing
     * @return Flow of ApolloResponse for the proceeded request
     * @throws ApolloException if Zid is required but missing (except for anonymous queries)
     */
    override fun <D : Operation.Data> intercept(
        request: ApolloRequest<D>,
        chain: ApolloInterceptorChain
    ): Flow<ApolloResponse<D>> {
        // Anonymous user queries go out unchanged, with no zid header and no stored Zid required.
        if (request.operation is UserAnonymousQuery) {
            return chain.proceed(request = request)
        }
        // ZutronClient sets the header on its own calls; adding it again would send the server a
        // duplicated zid header.
        if (request.httpHeaders.orEmpty().any { it.name.equals("zid", ignoreCase = true) }) {
            return chain.proceed(request = request)
        }
        // Every other operation needs a stored Zid. A null one throws synchronously from
        // intercept, before any flow is returned or proceeded.
        return runBlocking { localStorageService.zid.first() }?.let {
            chain.proceed(
                request =
                request.newBuilder()
                    .addHttpHeader("zid", it)
                    .build()
            )
        } ?: run { throw ApolloException("Zutron Id Required") }
    }
}
