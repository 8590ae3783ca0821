/*
 * Koin ViewModel definition that resolves the search, listings and tracking use cases from the
 * scope and constructs a FiltersViewModel from them, ignoring any call-site parameters.
 */
package com.elvotec.base.di

import androidx.lifecycle.ViewModel

import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.main.srp.presentation.FiltersViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FiltersViewModelDefinition() : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * It returns ViewModel rather than Any, so the result is typed as a ViewModel.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val searchUseCase = scope.get<SearchUseCase>(SearchUseCase::class, null, null)
        val listingsUseCase = scope.get<ListingsUseCase>(ListingsUseCase::class, null, null)
        val trackingUseCase = scope.get<TrackingUseCase>(TrackingUseCase::class, null, null)
        // The use cases are passed in search, listings, tracking order.
        return FiltersViewModel(searchUseCase, listingsUseCase, trackingUseCase)
    }

}
