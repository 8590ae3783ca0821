package com.elvotec.domain.usecase

import com.elvotec.domain.model.Cohort
import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.Flow

/**
 * The user's cohort, kept up to date by the cohort tracking adapter.
 */
class CohortUseCase(
    private val localStorageService: LocalStorageService,
) {
    val cohort: Flow<Cohort> = localStorageService.cohort
}
