package com.elvotec.main.saved.presentation

import androidx.lifecycle.ViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SavedSearchError
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.SavedSearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.srp.presentation.SearchSavedForm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Edits the name and the alerts of one saved search, with the same form the search results use
 * right after a search is saved.
 */
class EditSearchViewModel(
    savedSearch: SavedSearch,
    private val savedSearchUseCase: SavedSearchUseCase,
    userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(), ScreenTrackingViewModel {

    private val _searchSavedForm = MutableStateFlow(
        SearchSavedForm(
            searchSaved = savedSearch,
            // E-mail alerts need an address to go to.
            emailEnabled = !userUseCase.user.value?.email.isNullOrBlank(),
        ),
    )
    val searchSavedForm: StateFlow<SearchSavedForm> = _searchSavedForm.asStateFlow()

    private val _savedSearchError = MutableStateFlow<SavedSearchError?>(null)
    val savedSearchError: StateFlow<SavedSearchError?> = _savedSearchError.asStateFlow()

    fun onSearchSavedNameChanged(name: String) {
        _searchSavedForm.update { it.copy(name = name) }
    }

    fun onSearchSavedPushNotificationChanged(isOn: Boolean) {
        _searchSavedForm.update { it.copy(notificationsPush = isOn) }
    }

    fun onSearchSavedEmailNotificationChanged(isOn: Boolean) {
        _searchSavedForm.update { it.copy(notificationsEmail = isOn) }
    }

    /**
     * Sends the edited name and alerts. Returns whether they were stored; on failure the error is
     * kept for the screen to show and the form stays as it is.
     */
    suspend fun onSearchSaved(): Boolean {
        val form = searchSavedForm.value
        trackButtonClick(TrackingClickType.SAVED_SEARCH_DONE, TrackingScreenName.SAVED_SEARCH_EDIT)
        val result = savedSearchUseCase.updateSavedSearch(
            id = form.searchSaved.id,
            name = form.name.trim(),
            notificationEmail = form.notificationsEmail,
            notificationPush = form.notificationsPush,
        )
        return when (result) {
            is Success -> true
            is Failure -> {
                _savedSearchError.value =
                    (result.reason as? RentException)?.customCode ?: SavedSearchError.SAVE_SEARCH_ERROR_UPDATING_SEARCH
                false
            }
        }
    }

    /**
     * Clears the shown error, so the same error can be shown again.
     */
    fun resetSavedSearchError() {
        _savedSearchError.value = null
    }

    fun trackBackClick(screen: TrackingScreenName) {
        trackButtonClick(TrackingClickType.BACK, screen)
    }

    private fun trackButtonClick(clickType: TrackingClickType, screen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to clickType,
                TrackingParameterName.SCREEN to screen,
            ),
        )
    }
}
