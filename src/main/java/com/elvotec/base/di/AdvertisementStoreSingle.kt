/*
 * Builds an AdvertisementStoreImpl for Koin by resolving its three dependencies from the given
 * scope and passing them to the constructor.
 */
package com.elvotec.base.di

import android.content.Context
import com.elvotec.base.foundation.utils.AdvertisementStoreImpl
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.TrackingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class AdvertisementStoreSingle : Function2<Scope, ParametersHolder, AdvertisementStoreImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertisementStoreImpl {
        val context = scope.get<Context>()
        val service1 = scope.get<LocalStorageService>()
        val service = scope.get<TrackingService>()
        // Arguments follow constructor order: context, then local storage service, then tracking
        // service.
        return AdvertisementStoreImpl(context, service1, service)
    }
}
