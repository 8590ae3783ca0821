/*
 * Creates a BuildingServiceImpl from the ZutronClient and OptimizedPhotoSessionProvider found in
 * the Koin scope, using the scope-plus-parameters signature Koin uses for definitions.
 */
package com.elvotec.base.di

import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.service.BuildingServiceImpl
import com.elvotec.networking.service.OptimizedPhotoSessionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class BuildingServiceSingle : Function2<Scope, ParametersHolder, BuildingServiceImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BuildingServiceImpl {
        // Resolution fails with a Koin exception if either type has no definition in the scope.
        val client = scope.get<ZutronClient>()
        val provider = scope.get<OptimizedPhotoSessionProvider>()
        return BuildingServiceImpl(client, provider)
    }
}
