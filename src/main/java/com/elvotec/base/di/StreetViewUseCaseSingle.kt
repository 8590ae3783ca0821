/*
 * Wraps the TrackingService from the Koin scope in a new StreetViewUseCase, shaped as a Koin
 * definition function of scope and parameters.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.utils.StreetViewUseCase
import com.elvotec.domain.service.TrackingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class StreetViewUseCaseSingle : Function2<Scope, ParametersHolder, StreetViewUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): StreetViewUseCase {
        // Throws if TrackingService is undefined.
        val service = scope.get<TrackingService>()
        return StreetViewUseCase(service)
    }
}
