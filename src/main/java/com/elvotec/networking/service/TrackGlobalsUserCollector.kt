package com.elvotec.networking.service

import com.elvotec.domain.model.User
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the stored user into the global tracking parameters, so every event carries who sent
 * it. A signed-out user (null) clears them all.
 */
internal class TrackGlobalsUserCollector(
    private val trackingService: TrackingService,
) : FlowCollector<User?> {

    override suspend fun emit(value: User?) {
        with(trackingService) {
            setGlobalParameter(TrackingParameterName.ZUTRON_ID, value?.zid?.takeIf { it.isNotBlank() })
            // EMAIL goes before IDENTITY_TYPE: adapters derive "registered" from both when the
            // identity type arrives.
            setGlobalParameter(TrackingParameterName.EMAIL, value?.email)
            setGlobalParameter(TrackingParameterName.FIRST_NAME, value?.givenName)
            setGlobalParameter(TrackingParameterName.LAST_NAME, value?.familyName)
            setGlobalParameter(TrackingParameterName.IDENTITY_TYPE, value?.accountType)
        }
    }
}
