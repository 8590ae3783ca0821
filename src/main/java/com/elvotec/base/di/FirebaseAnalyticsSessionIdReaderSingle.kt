/*
 * Constructs a FirebaseAnalyticsSessionIdReader around the FirebaseAnalytics instance resolved
 * from the Koin scope, in the scope-and-parameters form Koin uses for definitions.
 */
package com.elvotec.base.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.elvotec.local.FirebaseAnalyticsSessionIdReader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionNaming")
private class FirebaseAnalyticsSessionIdReaderSingle :
    Function2<Scope, ParametersHolder, FirebaseAnalyticsSessionIdReader> {

    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): FirebaseAnalyticsSessionIdReader {

        // Throws if FirebaseAnalytics has no Koin definition reachable from this scope.
        val analytics = p1.get<FirebaseAnalytics>()
        return FirebaseAnalyticsSessionIdReader(analytics)
    }
}
