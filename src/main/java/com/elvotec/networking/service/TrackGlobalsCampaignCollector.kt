package com.elvotec.networking.service

import com.elvotec.domain.model.Campaign
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Attributes the session's events to the campaign (notification or deep link) it came from.
 * Parts the campaign lacks, and a cleared campaign, remove the parameter instead of keeping an
 * older campaign's value.
 */
internal class TrackGlobalsCampaignCollector(
    private val trackingService: TrackingService,
) : FlowCollector<Campaign?> {

    override suspend fun emit(value: Campaign?) {
        with(trackingService) {
            setGlobalParameter(TrackingParameterName.CAMPAIGN_ID, value?.id)
            setGlobalParameter(TrackingParameterName.CAMPAIGN_CHANNEL, value?.channel)
            setGlobalParameter(TrackingParameterName.CAMPAIGN_NAME, value?.name)
        }
    }
}
