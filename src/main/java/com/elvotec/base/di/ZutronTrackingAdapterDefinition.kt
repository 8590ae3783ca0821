/*
 * Koin definition that resolves the ZutronActivityService from the calling scope and wraps it in a
 * new ZutronTrackingAdapter, leaving the ParametersHolder unused.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.ZutronActivityService
import com.elvotec.networking.service.trackingadapters.zutron.ZutronTrackingAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZutronTrackingAdapterDefinition() : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val service = scope.get<ZutronActivityService>(ZutronActivityService::class, null, null)
        // A new adapter is built each time this definition is invoked.
        return ZutronTrackingAdapter(service)
    }

}
