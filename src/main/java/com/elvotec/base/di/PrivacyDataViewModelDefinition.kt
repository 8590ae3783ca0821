/*
 * Koin ViewModel definition that resolves the share-usage-data, tracking and legal URL use cases
 * from the scope and builds a PrivacyDataViewModel from them.
 */
package com.elvotec.base.di

import androidx.lifecycle.ViewModel

import com.elvotec.domain.usecase.ShareUsageDataUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.main.account.presentation.PrivacyDataViewModel
import com.elvotec.main.legal.LegalUrlsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PrivacyDataViewModelDefinition() : Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val shareUsageDataUseCase = scope.get<ShareUsageDataUseCase>(ShareUsageDataUseCase::class, null, null)
        val trackingUseCase = scope.get<TrackingUseCase>(TrackingUseCase::class, null, null)
        // LegalUrlsUseCase comes from the main.legal package rather than domain, but it is
        // resolved from the same scope as the other two use cases.
        val legalUrlsUseCase = scope.get<LegalUrlsUseCase>(LegalUrlsUseCase::class, null, null)
        return PrivacyDataViewModel(shareUsageDataUseCase, trackingUseCase, legalUrlsUseCase)
    }

}
