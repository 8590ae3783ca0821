/*
 * Koin definition that resolves the PersistenceService from the calling scope and wraps it in a
 * new PersistenceTrackingAdapter, ignoring any supplied parameters.
 */
package com.elvotec.base.di

import com.elvotec.domain.persistence.PersistenceService
import com.elvotec.persistence.trackingadapters.PersistenceTrackingAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PersistenceTrackingAdapterDefinition() : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // It takes the unqualified PersistenceService binding, and Koin throws if that binding is
        // absent.
        val service = scope.get<PersistenceService>(PersistenceService::class, null, null)
        return PersistenceTrackingAdapter(service)
    }

}
