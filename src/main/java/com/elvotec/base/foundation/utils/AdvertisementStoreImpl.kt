package com.elvotec.base.foundation.utils

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.TrackingService
import com.elvotec.domain.stores.AdvertisementStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Advertising identifiers from Google Play services and AppsFlyer. Either can be missing (no Play
 * services, ad tracking limited by the user, AppsFlyer not started); a failure is reported and
 * read as null, as lead tracking goes on without them.
 */
class AdvertisementStoreImpl(
    private val context: Context,
    localStorageService: LocalStorageService,
    private val trackingService: TrackingService,
) : AdvertisementStore {

    /**
     * The marketing channel of the campaign the session came from, null for organic sessions.
     */
    val campaignChannel: Flow<String?> = localStorageService.campaign.map { it?.channel }

    /**
     * Play services reads the id over IPC, which must not happen on the main thread.
     */
    override suspend fun getAndroidAdvertisingId(): String? = withContext(Dispatchers.IO) {
        runReported {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
                .takeUnless { it.isLimitAdTrackingEnabled }
                ?.id
        }
    }

    override suspend fun getAppsFlyerId(): String? = runReported {
        AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    }

    private inline fun runReported(block: () -> String?): String? =
        try {
            block()
        } catch (e: Exception) {
            trackingService.trackException(e)
            null
        }
}
