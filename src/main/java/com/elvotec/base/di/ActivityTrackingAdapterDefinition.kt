/*
 * Koin definition that resolves a TrackingActivityService from the calling scope and wraps it in a
 * new ActivityTrackingAdapter.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.TrackingActivityService
import com.elvotec.networking.service.trackingadapters.activity.ActivityTrackingAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActivityTrackingAdapterDefinition() : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Null qualifier and null parameters select the unnamed binding, and Koin throws if none
        // is declared.
        val service = scope.get<TrackingActivityService>(TrackingActivityService::class, null, null)
        return ActivityTrackingAdapter(service)
    }

}
