/*
 * Koin definition that builds an AppReviewTracker from the AppReviewStorage and Configuration
 * bound in the resolving scope, and never reads the ParametersHolder.
 */
package com.elvotec.base.di

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.stores.AppReviewStorage
import com.elvotec.networking.service.trackingadapters.appreview.AppReviewTracker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppReviewTrackerDefinition() : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Both lookups run before construction, so a missing binding fails before any tracker
        // exists.
        val storage = scope.get<AppReviewStorage>(AppReviewStorage::class, null, null)
        val configuration = scope.get<Configuration>(Configuration::class, null, null)
        return AppReviewTracker(storage, configuration)
    }

}
