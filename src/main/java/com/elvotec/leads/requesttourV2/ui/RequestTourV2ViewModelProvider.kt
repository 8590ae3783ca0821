/*
 * Resolves RequestTourV2ViewModel on demand: each invocation asks Koin for it against the
 * activity's ViewModelStore, so repeated calls return the same instance. Creation extras come from
 * the optional producer, or from the activity's defaults when none is given.
 */
package com.elvotec.leads.requesttourV2.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

// Resolves the view model through Koin using the activity's store and scope, as by viewModel()
// does; that path is Koin's internal API.
@OptIn(KoinInternalApi::class)
internal class RequestTourV2ViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null,
) : () -> ViewModel {
    /**
     * The return type narrows the interface's ViewModel, so callers get RequestTourV2ViewModel
     * without a cast; the parameters lambda is passed through uncalled.
     */
    override fun invoke(): RequestTourV2ViewModel {
        return resolveViewModel(
            vmClass = RequestTourV2ViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
