package com.elvotec.domain.stores

/**
 * Advertising identifiers attached to lead events. Either may be null when it cannot be read,
 * for example when the user has limited ad tracking.
 */
interface AdvertisementStore {
    suspend fun getAndroidAdvertisingId(): String?

    suspend fun getAppsFlyerId(): String?
}
