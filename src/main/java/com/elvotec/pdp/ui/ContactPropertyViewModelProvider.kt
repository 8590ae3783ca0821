/*
 * Resolves a ContactPropertyViewModel through Koin whenever the provider is invoked as a plain
 * function, using the activity's ViewModelStore and Koin scope, so repeated calls return the
 * instance the store already holds.
 */
package com.elvotec.pdp.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

internal class ContactPropertyViewModelProvider(
	private val activity: ComponentActivity,
	private val qualifier: Qualifier?,
	private val extrasProducer: (() -> CreationExtras?)?,
	private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
	/**
	 * Extras come from extrasProducer when it yields non-null, otherwise from the activity
	 * defaults; no explicit key is passed, and parameters are handed to Koin lazily.
	 */
	@OptIn(KoinInternalApi::class)
	override fun invoke(): ViewModel = resolveViewModel(
		ContactPropertyViewModel::class,
		activity.viewModelStore,
		null,
		extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
		qualifier,
		activity.getKoinScope(),
		parameters
	)
}
