/*
 * Exposes the stored app theme as a Flow and writes changes back through LocalStorageService,
 * adding no logic.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.Flow

class AppSettingsUseCase(
    private val localStorageService: LocalStorageService,
) {
    fun getAppTheme(): Flow<AppTheme> = localStorageService.appTheme

    suspend fun storeAppTheme(appTheme: AppTheme) {
        localStorageService.storeAppTheme(appTheme)
    }
}
