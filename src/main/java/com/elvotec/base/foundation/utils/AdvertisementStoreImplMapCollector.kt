/*
 * Adapts a collector of strings so it can take Campaign values, forwarding each campaign's
 * channel, or null for a null campaign.
 */
package com.elvotec.base.foundation.utils

import com.elvotec.domain.model.Campaign
import kotlinx.coroutines.flow.FlowCollector

class AdvertisementStoreImplMapCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<Campaign?> {
    override suspend fun emit(value: Campaign?) {
        collector.emit(value?.channel)
    }
}
