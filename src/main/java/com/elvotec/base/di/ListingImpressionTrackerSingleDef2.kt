/*
 * Implements Koin's definition function shape to create a ListingImpressionTracker from the
 * scope's TrackingUseCase, with the same body as ListingImpressionTrackerSingleDef1.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.viewmodel.interfaces.ListingImpressionTracker
import com.elvotec.domain.usecase.TrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class ListingImpressionTrackerSingleDef2 : Function2<Scope, ParametersHolder, ListingImpressionTracker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ListingImpressionTracker {
        // The lookup throws if TrackingUseCase is not registered.
        val tuc = scope.get<TrackingUseCase>()
        return ListingImpressionTracker(tuc)
    }
}
