/*
 * Creates a ListingImpressionTracker from the TrackingUseCase in the Koin scope; each call of
 * invoke constructs a new tracker object.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.viewmodel.interfaces.ListingImpressionTracker
import com.elvotec.domain.usecase.TrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("OPT_IN_USAGE", "FunctionNaming")
private class ListingImpressionTrackerFactory : Function2<Scope, ParametersHolder, ListingImpressionTracker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ListingImpressionTracker {
        // Throws if TrackingUseCase has no reachable definition.
        val tuc = scope.get<TrackingUseCase>()
        return ListingImpressionTracker(tuc)
    }
}
