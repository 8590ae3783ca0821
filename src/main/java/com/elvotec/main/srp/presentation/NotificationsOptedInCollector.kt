/*
 * Collects notification opt-in values and forwards each to the view model, but only while a
 * saved-search form is present.
 */
package com.elvotec.main.srp.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationsOptedInCollector(
    private val model: SRPViewModel
) : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        val notificationsOptedIn = value
        if (model.searchSaved.value != null) {
            model.onSearchSavedPushNotificationChanged(notificationsOptedIn)
        }
    }

}
