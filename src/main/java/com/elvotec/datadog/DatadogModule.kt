/*
 * Registers the Datadog singletons with Koin. The shared DatadogAppConfig and Configuration feed
 * the SDK, RUM, trace and logging services. Datadog's OkHttp and Apollo interceptors are bound to
 * the generic Interceptor and ApolloInterceptor types, so consumers receive them without depending
 * on Datadog.
 */
package com.elvotec.datadog

import android.content.Context
import com.apollographql.apollo.interceptor.ApolloInterceptor
import com.datadog.android.okhttp.DatadogInterceptor
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingAdapter
import okhttp3.Interceptor
import org.koin.core.qualifier.qualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val datadogModule = module {
    single { DatadogAppConfig(get<Configuration>()) }
    single { DatadogService(get<Context>(), get<DatadogAppConfig>()) }
    single { DatadogRumService(get<Configuration>(), get<DatadogAppConfig>()) }
    single { DatadogTraceService(get<Configuration>()) }
    single { DatadogAppStartup(get<DatadogRumService>(), get<DatadogTraceService>()) }
    single { DatadogTrackingAdapter(get<DatadogAppConfig>()) } bind TrackingAdapter::class
    // Hosts come from a List<String> registered under datadogHosts. 100f asks for every request to
    // those hosts to be traced.
    single {
        DatadogInterceptor.Builder(get<List<String>>(datadogHosts))
            .setTraceSampleRate(100f)
            .build()
    } bind Interceptor::class
    single { com.datadog.android.apollo.DatadogApolloInterceptor() } bind ApolloInterceptor::class
}

/**
 * The single lambdas above run only when Koin resolves them, and by then this property is already
 * set.
 */
val datadogHosts = qualifier("datadog_hosts")
