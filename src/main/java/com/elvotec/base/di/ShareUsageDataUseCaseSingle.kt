/*
 * Creates a ShareUsageDataUseCase from the LocalStorageService resolved in the Koin scope, in the
 * scope-and-parameters form of a Koin definition.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.usecase.ShareUsageDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class ShareUsageDataUseCaseSingle : Function2<Scope, ParametersHolder, ShareUsageDataUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ShareUsageDataUseCase {
        // The lookup throws if the service is undefined.
        val service = scope.get<LocalStorageService>()
        return ShareUsageDataUseCase(service)
    }
}
