/*
 * Passes the FirebaseAnalytics instance from the Koin scope to a new FirebaseTrackingAdapter,
 * implementing Koin's definition signature.
 */
package com.elvotec.base.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class FirebaseTrackingAdapterSingle : Function2<Scope, ParametersHolder, FirebaseTrackingAdapter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): FirebaseTrackingAdapter {
        // A missing FirebaseAnalytics definition makes this get throw, so no adapter is built.
        val analytics = scope.get<FirebaseAnalytics>()
        return FirebaseTrackingAdapter(analytics)
    }
}
