/*
 * Resolves a PDPViewModel through Koin whenever the provider is invoked as a plain function, bound
 * to the activity's ViewModelStore and Koin scope, so every call within that store shares one
 * instance.
 */
package com.elvotec.pdp.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.elvotec.pdp.presentation.PDPViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

internal class PDPViewModelProvider(
	private val activity: ComponentActivity,
	private val qualifier: Qualifier?,
	private val extrasProducer: (() -> CreationExtras?)?,
	private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
	/**
	 * Extras fall back to the activity defaults when extrasProducer is absent or returns null; the
	 * opt-in covers Koin's internal resolveViewModel API.
	 */
	@OptIn(KoinInternalApi::class)
	override fun invoke(): ViewModel = resolveViewModel(
		PDPViewModel::class,
		activity.viewModelStore,
		null,
		extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
		qualifier,
		activity.getKoinScope(),
		parameters
	)
}
