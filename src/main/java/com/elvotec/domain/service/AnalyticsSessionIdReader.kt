package com.elvotec.domain.service

/**
 * Reads the analytics session id so that requests can be tied to the analytics session.
 */
interface AnalyticsSessionIdReader {
    /**
     * Null when the analytics SDK has no session or the lookup fails.
     */
    suspend fun getSessionId(): String?
}
