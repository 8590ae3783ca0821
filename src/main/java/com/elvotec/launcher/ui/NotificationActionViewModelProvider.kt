/*
 * Resolves the launcher's `NotificationActionViewModel` through Koin when invoked, scoped to the
 * given activity. It is shaped as a no-argument function, so it can be handed to any API that
 * expects a factory lambda.
 */
package com.elvotec.launcher.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.elvotec.launcher.presentation.NotificationActionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Implementing `() -> NotificationActionViewModel` lets an instance be passed directly wherever a
 * lambda returning the view model is expected.
 */
class NotificationActionViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: ParametersDefinition? = null,
) : () -> NotificationActionViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): NotificationActionViewModel {
        val owner = activity
        val store = owner.viewModelStore
        // Caller-supplied creation extras take priority, and the activity's defaults are used only
        // when no producer was given.
        val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        val scope = owner.getKoinScope()
        // Resolution goes through the activity's ViewModelStore, so repeated calls return the
        // stored instance while the store retains it.
        return resolveViewModel(
            vmClass = NotificationActionViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
