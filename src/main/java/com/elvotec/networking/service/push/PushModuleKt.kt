/*
 * Koin module that wires the push services as singletons. Firebase Messaging feeds the API
 * service, the implementation wraps that service, and the implementation is exposed under the
 * PushNotificationsService interface.
 */
@file:JvmName("PushModuleKt")

package com.elvotec.networking.service.push

import com.google.firebase.messaging.FirebaseMessaging
import com.elvotec.domain.service.PushNotificationsService
import org.koin.dsl.bind
import org.koin.dsl.module

fun pushModule() = module {

    single {
        PushNotificationServiceImpl(
            configuration = get(),
            localStorageService = get(),
            apiPushNotificationService = get()
        )
    } bind PushNotificationsService::class

    single { ApiPushNotificationService(context = get(), client = get(), configuration = get(), firebaseMessaging = get()) }

    single { FirebaseMessaging.getInstance() }
}
