/*
 * Resolves a RentNotificationsService from the Koin scope obtained from the given
 * ComponentCallbacks, as a function that returns the service when invoked.
 */
package com.elvotec.base.foundation.firebase

import android.content.ComponentCallbacks
import com.elvotec.base.foundation.notifications.RentNotificationsService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RentNotificationsServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> RentNotificationsService {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): RentNotificationsService {
        // The lookup runs again on each call with the stored qualifier and parameters; the Koin
        // definition decides whether the same instance comes back.
        return callbacks.getKoinScope().get(
            RentNotificationsService::class,
            qualifier,
            parameters
        )
    }
}
