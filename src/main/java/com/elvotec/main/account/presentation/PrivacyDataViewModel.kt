/*
 * Builds the privacy screen state by combining the usage-data opt-in flow with the legal URLs, and
 * saves opt-in changes through the same share-usage use case. The state is shared only while
 * subscribed and starts from a default PrivacyDataUiState.
 */
package com.elvotec.main.account.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.usecase.ShareUsageDataUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.main.legal.LegalUrlsUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PrivacyDataViewModel(
    private val shareUsageData: ShareUsageDataUseCase,
    override val trackingUseCase: TrackingUseCase,
    legalUrls: LegalUrlsUseCase,
) : ViewModel(),
    ScreenTrackingViewModel {

    // Opted in unless explicitly set to false
    private val shareUsageOptIn = shareUsageData().map { it != false }
    /**
     * The URLs are read with safe calls, so a null legal-URL value gives null links while the
     * opt-in still shows; combine emits only after both flows have emitted once.
     */
    val uiState: StateFlow<PrivacyDataUiState> = combine(
        shareUsageOptIn,
        legalUrls()
    ) { optIn, urls ->
        PrivacyDataUiState(
            optIn = optIn,
            privacyPolicyUrl = urls?.privacyPolicy,
            doNotSellMyInformationUrl = urls?.doNotSellMyInformation
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), PrivacyDataUiState())

    /**
     * The new value is applied in viewModelScope and reaches uiState through the shareUsageData
     * flow.
     */
    fun setShareUsageData(optIn: Boolean) {
        viewModelScope.launch {
            shareUsageData(optIn)
        }
    }
}
