package com.elvotec.domain.usecase

import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.flow.Flow

/**
 * Whether the user lets the app share usage data with analytics partners.
 */
class ShareUsageDataUseCase(
    private val localStorageService: LocalStorageService,
) {
    operator fun invoke(): Flow<Boolean> = localStorageService.shareUsageData

    suspend operator fun invoke(optIn: Boolean) {
        localStorageService.setShareUsageData(optIn)
    }
}
