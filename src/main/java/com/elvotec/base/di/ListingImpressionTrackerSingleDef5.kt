/*
 * Uses the same construction as the other ListingImpressionTracker definitions: it fetches
 * TrackingUseCase from the Koin scope and wraps it in a new tracker.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.viewmodel.interfaces.ListingImpressionTracker
import com.elvotec.domain.usecase.TrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class ListingImpressionTrackerSingleDef5 : Function2<Scope, ParametersHolder, ListingImpressionTracker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ListingImpressionTracker {
        // A resolution failure propagates as a Koin exception.
        val tuc = scope.get<TrackingUseCase>()
        return ListingImpressionTracker(tuc)
    }
}
