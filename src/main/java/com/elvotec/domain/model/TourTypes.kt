package com.elvotec.domain.model

/**
 * How a scheduled tour takes place, matching the agent-guided, self-guided and video-call tour
 * flags of the lead input.
 */
enum class TourTypes {
    AGENT_GUIDED,
    SELF_GUIDED,
    VIDEO_CALL,
}
