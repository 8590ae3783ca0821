/*
 * Builds an OptimizedPhotoSessionProvider from the LocalStorageService in the Koin scope; this is
 * the same type that BuildingServiceSingle resolves for BuildingServiceImpl.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.LocalStorageService
import com.elvotec.networking.service.OptimizedPhotoSessionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class OptimizedPhotoSessionProviderSingle : Function2<Scope, ParametersHolder, OptimizedPhotoSessionProvider> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): OptimizedPhotoSessionProvider {
        // Throws if LocalStorageService has no definition.
        val service = scope.get<LocalStorageService>()
        return OptimizedPhotoSessionProvider(service)
    }
}
