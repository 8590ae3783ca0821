/*
 * Wraps the FirebaseCrashlytics instance from the Koin scope in a CrashlyticsTrackingAdapter,
 * shaped as a Koin definition function.
 */
package com.elvotec.base.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvotec.networking.service.trackingadapters.firebase.CrashlyticsTrackingAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class CrashlyticsTrackingAdapterSingle :
    Function2<Scope, ParametersHolder, CrashlyticsTrackingAdapter> {

    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): CrashlyticsTrackingAdapter {

        // The Crashlytics instance must already be registered with Koin; otherwise this lookup
        // throws.
        val crashlytics = p1.get<FirebaseCrashlytics>()
        return CrashlyticsTrackingAdapter(crashlytics)
    }
}
