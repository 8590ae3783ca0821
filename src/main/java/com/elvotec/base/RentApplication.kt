/*
 * Boots the app process by starting Crashlytics, then Koin with appModule, then a Timber tree,
 * then StartupUseCase on a background coroutine. The stored Koin application supplies the
 * coroutine scope, the startup use case and Coil's image loader, so every lookup here needs
 * onCreate to have run first.
 */
package com.elvotec.base

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvotec.base.di.appModule
import com.elvotec.base.foundation.firebase.RentFirebaseCrashlytics
import com.elvotec.base.foundation.usecase.StartupUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import timber.log.Timber

@OptIn(KoinInternalApi::class)
class RentApplication
    :
    Application(),
    SingletonImageLoader.Factory {

    // Assigned only in onCreate, so any earlier read, such as from newImageLoader, throws
    // UninitializedPropertyAccessException.
    private lateinit var koinApplication: KoinApplication

    override fun onCreate() {
        super.onCreate()

        RentFirebaseCrashlytics.initFirebase(applicationContext)

        koinApplication = startKoin {
            androidContext(this@RentApplication)
            androidLogger()
            modules(appModule)
        }

        Timber.plant(ReleaseTree())

        if ("rentProd".endsWith("Dev")) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        }

        // START IMPORTANT Services to boot
        val applicationScope: CoroutineScope =
            koinApplication.koin.scopeRegistry.rootScope.get()
        // The coroutine runs on Dispatchers.Default and is not awaited, so onCreate returns before
        // StartupUseCase finishes.
        applicationScope.launch(Dispatchers.Default) {
            koinApplication.koin.scopeRegistry.rootScope
                .get<StartupUseCase>().invoke()
        }
        // END IMPORTANT Services to boot
    }

    // Coil calls this when it first needs its singleton loader, which makes the Koin-provided
    // ImageLoader that singleton.
    override fun newImageLoader(context: Context): ImageLoader = koinApplication.koin
        .scopeRegistry.rootScope.get<ImageLoader>()
}
