package com.elvotec.domain.model

/**
 * Multiple Listing Service record of a listing: the feed and id it comes from and its agent and
 * broker.
 */
data class MLSInfo(
    val id: String? = null,
    val feed: String? = null,
    val agentFirstName: String? = null,
    val agentLastName: String? = null,
    val brokerName: String? = null,
) {
    /**
     * A listing counts as an MLS listing when it names the MLS feed and its number in it.
     */
    fun isMls(): Boolean = !feed.isNullOrBlank() && !id.isNullOrBlank()

    fun isNotEmpty(): Boolean =
        listOf(id, feed, agentFirstName, agentLastName, brokerName).any { !it.isNullOrBlank() }
}
