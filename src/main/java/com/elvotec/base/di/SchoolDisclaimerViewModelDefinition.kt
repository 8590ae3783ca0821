/*
 * Koin ViewModel definition that resolves only the TrackingUseCase from the scope and hands it to
 * a new SchoolDisclaimerViewModel.
 */
package com.elvotec.base.di

import androidx.lifecycle.ViewModel

import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.school.ui.SchoolDisclaimerViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SchoolDisclaimerViewModelDefinition() : Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // This is an unqualified lookup with no parameters, so a missing TrackingUseCase binding
        // makes Koin throw here.
        val trackingUseCase = scope.get<TrackingUseCase>(TrackingUseCase::class, null, null)
        return SchoolDisclaimerViewModel(trackingUseCase)
    }

}
