/*
 * Creates a ListingImpressionTracker for Koin from the TrackingUseCase in the given scope; the
 * body matches ListingImpressionTrackerSingleDef1 through Def3.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.viewmodel.interfaces.ListingImpressionTracker
import com.elvotec.domain.usecase.TrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class ListingImpressionTrackerSingleDef4 : Function2<Scope, ParametersHolder, ListingImpressionTracker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ListingImpressionTracker {
        // Throws when the scope cannot resolve TrackingUseCase.
        val tuc = scope.get<TrackingUseCase>()
        return ListingImpressionTracker(tuc)
    }
}
