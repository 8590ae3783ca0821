/*
 * Assembles a StartupUseCase from six services resolved out of the Koin scope: user usage, push
 * notifications, tracking, RentWorkManager, Datadog startup and Datadog service.
 */
package com.elvotec.base.di

import com.elvotec.base.foundation.managers.RentWorkManager
import com.elvotec.base.foundation.usecase.StartupUseCase
import com.elvotec.datadog.DatadogAppStartup
import com.elvotec.datadog.DatadogService
import com.elvotec.domain.service.PushNotificationsService
import com.elvotec.domain.service.TrackingService
import com.elvotec.domain.service.UserUsageService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class StartupUseCaseSingle : Function2<Scope, ParametersHolder, StartupUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): StartupUseCase {
        // The gets run top to bottom, so the first undefined type stops resolution of the rest.
        val service3 = scope.get<UserUsageService>()
        val service2 = scope.get<PushNotificationsService>()
        val service1 = scope.get<TrackingService>()
        val manager = scope.get<RentWorkManager>()
        val startup = scope.get<DatadogAppStartup>()
        val service = scope.get<DatadogService>()
        // Positional order must match the StartupUseCase constructor.
        return StartupUseCase(service3, service2, service1, manager, startup, service)
    }
}
