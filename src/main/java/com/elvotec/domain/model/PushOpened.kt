package com.elvotec.domain.model

/**
 * An opened Iterable push: [campaignId] is the Iterable campaign, as in [IterableData].
 */
data class PushOpened(
    val campaignId: Int,
    val messageId: String,
    val templateId: Int?,
)
