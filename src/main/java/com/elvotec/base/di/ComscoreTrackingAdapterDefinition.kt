/*
 * Koin definition that gathers a CoroutineScope, the Configuration, the Android Context and the
 * LocalStorageService from the resolving scope, then passes all four by position to a new
 * ComscoreTrackingAdapter.
 */
package com.elvotec.base.di

import android.content.Context

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.networking.service.trackingadapters.comscore.ComscoreTrackingAdapter

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ComscoreTrackingAdapterDefinition() : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // CoroutineScope and Context must both be bound in Koin, because a missing binding makes
        // this lookup throw before the adapter is built.
        val coroutineScope = scope.get<CoroutineScope>(CoroutineScope::class, null, null)
        val configuration = scope.get<Configuration>(Configuration::class, null, null)
        val context = scope.get<Context>(Context::class, null, null)
        val service = scope.get<LocalStorageService>(LocalStorageService::class, null, null)
        // The argument order is scope, configuration, context, then storage service.
        return ComscoreTrackingAdapter(coroutineScope, configuration, context, service)
    }

}
