/*
 * Declares a Koin module that builds the GraphQL networking stack from configuration values. Each
 * OkHttp Interceptor bound in the graph goes into one shared OkHttp client. The Apollo client
 * copies that client, appends the logging interceptor, then adds every bound ApolloInterceptor,
 * the client-awareness HTTP interceptor and an adapter for the JSON scalar. Every definition is a
 * single, so each is built once, on first lookup.
 */
package com.elvotec.networking.apollo

import android.os.StrictMode
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.interceptor.ApolloInterceptor
import com.apollographql.apollo.network.http.ApolloClientAwarenessInterceptor
import com.apollographql.apollo.network.okHttpClient
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.networking.apollo.adapters.RentGeoJSONAdapter
import com.elvotec.networking.generated.type.JSON
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * These keys are read only when their singles are created, so later changes to the JWT,
 * application id, URL or version aren't picked up.
 */
internal val GRAPHQL_API_URL = ConfigurationKey("graphql.url")

internal val GRAPHQL_X_APPLICATION_ID = ConfigurationKey("graphql.applicationID")

internal val GRAPHQL_JWT = ConfigurationKey("graphql.jwt")

internal val GRAPHQL_VERSION = ConfigurationKey("graphql.version")

internal val networkingModule = module {
    single {
        HttpLoggingInterceptor().apply {
            // At NONE this interceptor logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    single {
        val configuration = get<Configuration>()
        // Binding to Interceptor is what lets getAll<Interceptor>() below add it to the base
        // client.
        HeaderInterceptor(
            token = configuration.string(GRAPHQL_JWT),
            xApplicationId = configuration.string(GRAPHQL_X_APPLICATION_ID),
            configuration = configuration
        )
    } bind Interceptor::class

    single {
        // Reports the construction to StrictMode, which flags it if a policy with custom slow-call
        // detection is active.
        StrictMode.noteSlowCall("OkHttpClient construction")

        OkHttpClient
            .Builder()
            .callTimeout(60.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .readTimeout(60.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .apply {
                // The logging interceptor is registered only under its own type, so it isn't
                // collected here.
                getAll<Interceptor>().forEach { interceptor ->
                    addInterceptor(interceptor)
                }
            }.build()
    }

    // Added to the client through getAll<ApolloInterceptor>() below, beside Datadog's interceptor.
    single { ZidInterceptor(get()) } bind ApolloInterceptor::class

    single { ApolloClientAwarenessInterceptor("Mobile - Android", get<Configuration>().string(GRAPHQL_VERSION)) }

    single {
        ApolloClient
            .Builder()
            .serverUrl(get<Configuration>().string(GRAPHQL_API_URL))
            .okHttpClient(
                get<OkHttpClient>().newBuilder()
                    .addInterceptor(get<HttpLoggingInterceptor>())
                    .build(),
            )
            .interceptors(getAll<ApolloInterceptor>())
            .addHttpInterceptor(get<ApolloClientAwarenessInterceptor>())
            .addCustomScalarAdapter(JSON.type, RentGeoJSONAdapter)
            .build()
    }
}
