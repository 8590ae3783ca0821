package com.elvotec.networking.service

import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the push opt-in state on every event, so push engagement can be compared between users
 * who allow notifications and those who do not.
 */
internal class TrackGlobalsPushCollector(
    private val trackingService: TrackingService,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        trackingService.setGlobalParameter(TrackingParameterName.OPT_IN_PUSH_STATE, value)
    }
}
