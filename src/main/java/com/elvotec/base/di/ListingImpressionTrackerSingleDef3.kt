/*
 * Resolves TrackingUseCase from the Koin scope and returns a freshly constructed
 * ListingImpressionTracker wrapping it, matching the other ListingImpressionTracker definitions
 * here.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.viewmodel.interfaces.ListingImpressionTracker
import com.elvotec.domain.usecase.TrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class ListingImpressionTrackerSingleDef3 : Function2<Scope, ParametersHolder, ListingImpressionTracker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ListingImpressionTracker {
        // No tracker is built when this lookup throws.
        val tuc = scope.get<TrackingUseCase>()
        return ListingImpressionTracker(tuc)
    }
}
