package com.elvotec.main.legal

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The legal links as the remote configuration holds them. Callers hold the result in a StateFlow
 * that starts at null, so nothing is shown until the configuration is ready.
 */
class LegalUrlsUseCase(
    private val configuration: Configuration,
) {
    operator fun invoke(): Flow<LegalUrls?> = flow {
        // The remote values arrive after start-up; reading before that would give the defaults
        // only.
        configuration.onReady()
        // Gson yields null for a missing or unreadable value, which the platform type hides.
        val urls: LegalUrls? = configuration.fromJson(RemoteConfigurationKeys.LEGAL_URLS, LegalUrls::class.java)
        emit(urls)
    }
}
