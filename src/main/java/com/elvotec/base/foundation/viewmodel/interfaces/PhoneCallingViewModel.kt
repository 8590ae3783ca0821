package com.elvotec.base.foundation.viewmodel.interfaces

import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.ListingsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * A view model that can phone a listing: the number is picked for the campaign the session came
 * from, dialled by the screen, and a failure is kept in phoneCallingErrorState.
 */
interface PhoneCallingViewModel {
    val phoneCallingErrorState: MutableStateFlow<PhoneCallingError>
    val listingsUseCase: ListingsUseCase

    /**
     * Returns whether the dialler was started. onCall gets the number and may throw, e.g. when no
     * app can dial; that counts as a failed call. screenName is the screen the call comes from.
     */
    suspend fun callListingAsync(
        listing: Listing,
        screenName: TrackingScreenName?,
        onCall: (String) -> Unit,
    ): Boolean {
        // Push, e-mail and paid campaigns have their own tracking numbers.
        val channel = listingsUseCase.localStorageService.campaign.first()?.channel
        val phoneNumber = listingsUseCase.getListingPhoneNumber(listing, channel).phoneNumber
        val called = !phoneNumber.isNullOrBlank() && runCatching { onCall(phoneNumber) }.isSuccess
        if (!called) {
            phoneCallingErrorState.update { PhoneCallingError(showError = true) }
        }
        return called
    }

    fun resetPhoneCallingError() {
        phoneCallingErrorState.update { PhoneCallingError() }
    }
}
