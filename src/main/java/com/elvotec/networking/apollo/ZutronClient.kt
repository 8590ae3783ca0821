package com.elvotec.networking.apollo

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.networking.extensions.extractRentException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Provides functions to execute Apollo GraphQL requests
 * and automatically adds the Zid header.
 */
class ZutronClient(
    private val client: ApolloClient,
    private val zidProvider: suspend () -> String?,
    private val trackError: (Throwable) -> Unit,
    private val context: CoroutineContext = Dispatchers.Default
) {

    /**
     * Executes a query, without requiring a zid header.
     * Catches, tracks and transforms all exceptions to RentException
     */
    suspend fun <D : Query.Data, R> queryNoZid(
        query: suspend () -> Query<D>,
        onError: (ApolloResponse<D>) -> RentException = ::extractRentException,
        onSuccess: suspend (D) -> R?
    ): Result<RentException, R> = catching {
        execute(client.query(query()), onSuccess, onError)
    }

    /**
     * Executes a query, with the logged in user zid header if available.
     * Catches, tracks and transforms all exceptions to RentException
     */
    suspend fun <D : Query.Data, R> query(
        block: suspend (String?) -> Query<D>,
        onError: (ApolloResponse<D>) -> RentException = ::extractRentException,
        onSuccess: suspend (D) -> R?
    ): Result<RentException, R> = catching {
        executeOptionalZid(
            { zid -> client.query(block(zid)) },
            onSuccess,
            onError
        )
    }

    /**
     * Executes a query, with the logged in user zid header.
     * Catches, tracks and transforms all exceptions to RentException
     */
    suspend fun <D : Query.Data, R> queryRequireZid(
        block: suspend (String) -> Query<D>,
        onError: (ApolloResponse<D>) -> RentException = ::extractRentException,
        onSuccess: suspend (D) -> R?
    ): Result<RentException, R> = catching {
        executeRequiringZid(
            { zid -> client.query(block(zid)) },
            onSuccess,
            onError
        )
    }

    /**
     * Executes a mutation, with the logged in user zid header.
     * Catches, tracks and transforms all exceptions to RentException
     */
    suspend fun <D : Mutation.Data, R> mutation(
        block: suspend (String) -> Mutation<D>,
        onError: (ApolloResponse<D>) -> RentException = ::extractRentException,
        onSuccess: suspend (D) -> R?
    ): Result<RentException, R> = catching {
        executeRequiringZid(
            { zid -> client.mutation(block(zid)) },
            onSuccess,
            onError
        )
    }

    private suspend fun  <D : Operation.Data, R> executeOptionalZid(
        call: suspend (String?) -> ApolloCall<D>,
        onSuccess: suspend (D) -> R?,
        onError: (ApolloResponse<D>) -> RentException
    ): R {
        // The zid is read once per call, so the value given to the query builder always matches
        // the header sent.
        val zid = zidProvider()
        return execute(call(zid).addZid(zid), onSuccess, onError)
    }

    private suspend fun  <D : Operation.Data, R> executeRequiringZid(
        call: suspend (String) -> ApolloCall<D>,
        onSuccess: suspend (D) -> R?,
        onError: (ApolloResponse<D>) -> RentException
    ): R {
        // Fails before any request is sent when no zid is stored. The exception is raised inside
        // catching, so it is still returned as a Result.
        val zid = zidProvider() ?: throw RentException.getNoZidStoredException()
        return execute(call(zid).addZid(zid), onSuccess, onError)
    }

    /**
     * Executes the provided apollo call. Throws a specific RentException if no data is provided or an error occurs.
     */
    private suspend fun <D : Operation.Data, R> execute(
        apolloCall: ApolloCall<D>,
        onSuccess: suspend (D) -> R?,
        onError: (ApolloResponse<D>) -> RentException
    ): R {
        val response = apolloCall.execute()
        val data = response.data
        if (data != null) {
            // A null result from onSuccess is treated like missing data and falls through to
            // onError, so callers must not use null as a valid success value.
            onSuccess(data)?.let { return it }
        }
        // Reached when the response has no data or onSuccess returned null. The response may still
        // hold GraphQL errors for onError to map.
        throw onError(response)
    }

    /**
     * A null zid leaves the call unchanged, so no empty header is sent.
     */
    private fun <D : Operation.Data> ApolloCall<D>.addZid(zid: String?): ApolloCall<D> =
        zid?.let { addHttpHeader("zid", it) } ?: this

    private suspend fun <R> catching(
        call: suspend () -> R
    ): Result<RentException, R> =
        withContext(context) {
            // Query builders, zidProvider and onSuccess all run on context, which is
            // Dispatchers.Default unless another context is passed in.
            catchingShared({ trackError(it) }) { call() }
        }
}
