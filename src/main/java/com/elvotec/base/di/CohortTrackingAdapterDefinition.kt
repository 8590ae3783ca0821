/*
 * Koin definition that resolves the LocalStorageService from the calling scope and passes it to a
 * new CohortTrackingAdapter each time it is invoked.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.LocalStorageService
import com.elvotec.networking.service.trackingadapters.cohort.CohortTrackingAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CohortTrackingAdapterDefinition() : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // This is an unqualified lookup, so it takes the default LocalStorageService binding.
        val service = scope.get<LocalStorageService>(LocalStorageService::class, null, null)
        return CohortTrackingAdapter(service)
    }

}
