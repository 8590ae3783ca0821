package com.elvotec.local

import com.elvotec.domain.model.OpenSourceLicence

/**
 * Holds no state and takes no dependencies, so any instance returns the same catalogue and can be
 * created freely or shared. The list is the only source of licence data shown here, so a new
 * library's notice appears only once an entry is added to `getLicenses`.
 */
class OpenSourceLicensesRepository {

    fun getLicenses(): List<OpenSourceLicence> = listOf(

        OpenSourceLicence(
            name = "android-install-referrer",
            repositoryUrl = "https://mvnrepository.com/artifact/com.android.installreferrer/installreferrer",
            licenseUrl = "https://developer.android.com/studio/terms.html",
            copyright = "Copyright 2020 The Android Open Source Project"
        ),
        OpenSourceLicence(
            name = "androidx-appcompat",
            repositoryUrl = "https://github.com/androidx-releases/Appcompat",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/androidx-releases/Appcompat/blob/master/LICENSE",
            copyright = "Copyright 2020 The Android Open Source Project"
        ),
        OpenSourceLicence(
            name = "androidx-constraintLayout",
            repositoryUrl = "https://github.com/androidx/constraintlayout",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/androidx/constraintlayout/blob/main/LICENSE",
            copyright = "Copyright 2020 The Android Open Source Project"
        ),
        OpenSourceLicence(
            name = "androidx",
            repositoryUrl = "https://github.com/androidx/androidx",
            libraries = listOf(
                "androidx-core",
                "androidx-core-splashScreen",
                "androidx-lifecycle",
                "androidx-room-common",
                "androidx-room-compiler",
                "androidx-room-ktx",
                "androidx-room-runtime",
                "androidx-work",
                "androidx-arch-core-testing"
            ),
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/androidx/androidx/blob/androidx-main/LICENSE.txt",
            copyright = "Copyright 2020 The Android Open Source Project"
        ),
        OpenSourceLicence(
            name = "apollo",
            repositoryUrl = "https://github.com/apollographql/apollo-kotlin",
            libraries = listOf("apollo-adapters", "apollo-runtime", "apollo-test"),
            licenseType = "MIT",
            licenseUrl = "https://github.com/apollographql/apollo-kotlin/blob/main/LICENSE",
            copyright = "Copyright (c) 2016-2024 Apollo Graph, Inc. (Formerly Meteor Development Group, Inc.)"
        ),

        OpenSourceLicence(
            name = "appsflyer",
            repositoryUrl = "https://github.com/AppsFlyerSDK/appsflyer-android-sdk",
            licenseUrl = "https://github.com/AppsFlyerSDK/appsflyer-android-sdk/blob/master/LICENSE"
        ),

        OpenSourceLicence(
            name = "aws-waf",
            repositoryUrl = "https://github.com/aws/aws-sdk-java-v2",
            licenseUrl = "https://github.com/aws/aws-sdk-java-v2/blob/master/LICENSE.txt"
        ),

        OpenSourceLicence(
            name = "coil",
            repositoryUrl = "https://github.com/coil-kt/coil",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/coil-kt/coil/blob/main/LICENSE.txt",
            copyright = "Copyright 2025 Coil Contributors"
        ),
        OpenSourceLicence(
            name = "compose",
            repositoryUrl = "https://github.com/JetBrains/compose-multiplatform",
            libraries = listOf(
                "compose-activity",
                "compose-bom",
                "compose-material3",
                "compose-ui-test",
                "compose-ui-test-manifest",
                "compose-ui-tooling"
            ),
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/JetBrains/compose-multiplatform/blob/master/LICENSE.txt",
            copyright = "Copyright 2020-2021 JetBrains s.r.o. and and respective authors and developers."
        ),
        OpenSourceLicence(
            name = "comscore",
            repositoryUrl = "https://github.com/comScore/ComScore-Android",
            licenseType = "Comscore Code",
            licenseUrl = "https://github.com/comScore/ComScore-Android/blob/master/LicenseAgreement.pdf",
            copyright = "Copyright (c) 2021 comScore, Inc."
        ),

        OpenSourceLicence(
            name = "firebase",
            repositoryUrl = "https://github.com/firebase/firebase-android-sdk",
            libraries = listOf(
                "firebase-analytics",
                "firebase-bom",
                "firebase-config",
                "firebase-crashlytics"
            ),
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/firebase/firebase-android-sdk/blob/main/LICENSE"
        ),

        OpenSourceLicence(
            name = "google-play-appupdate",
            repositoryUrl = "https://mvnrepository.com/artifact/com.google.android.play/app-update",
            licenseType = "Play Core Software Development Kit Terms of Service",
            licenseUrl = "http://developer.android.com/guide/playcore#License"
        ),

        OpenSourceLicence(
            name = "google-play-appset",
            repositoryUrl = "https://mvnrepository.com/artifact/com.google.android.gms/play-services-appset",
            licenseType = "Android Software Development Kit License",
            licenseUrl = "https://developer.android.com/studio/terms.html"
        ),

        OpenSourceLicence(
            name = "google-play-auth",
            repositoryUrl = "https://mvnrepository.com/artifact/com.google.android.gms/play-services-auth",
            licenseType = "Android Software Development Kit License",
            licenseUrl = "https://developer.android.com/studio/terms.html"
        ),

        OpenSourceLicence(
            name = "google-play-maps",
            repositoryUrl = "https://mvnrepository.com/artifact/com.google.android.gms/play-services-maps",
            licenseType = "Android Software Development Kit License",
            licenseUrl = "https://developer.android.com/studio/terms.html"
        ),

        OpenSourceLicence(
            name = "gson",
            repositoryUrl = "https://github.com/google/gson",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/google/gson/blob/main/LICENSE"
        ),

        OpenSourceLicence(
            name = "jsoup",
            repositoryUrl = "https://mvnrepository.com/artifact/org.jsoup/jsoup",
            licenseType = "MIT",
            licenseUrl = "https://jsoup.org/license",
            copyright = "Copyright: 2009 - 2024 Sam Carter"
        ),
        OpenSourceLicence(
            name = "junit",
            repositoryUrl = "https://mvnrepository.com/artifact/junit/junit",
            licenseType = "Eclipse Public License 1.0",
            licenseUrl = "https://junit.org/junit4/license.html",
            copyright = "Copyright: 2002-2021 JUnit."
        ),
        OpenSourceLicence(
            name = "koin",
            repositoryUrl = "https://github.com/InsertKoinIO/koin",
            libraries = listOf("koin-android", "koin-androidx-compose", "koin-compose", "koin-core"),
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/InsertKoinIO/koin/blob/main/LICENSE",
            copyright = "Copyright: 2017-2023 Robin Vale"
        ),
        OpenSourceLicence(
            name = "kotlinx-coroutines-test",
            repositoryUrl = "https://github.com/Kotlin/kotlinx.coroutines",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/Kotlin/kotlinx.coroutines/blob/master/LICENSE.txt",
            copyright = "Copyright: 2000-2020 JetBrains s.r.o. and Kotlin Programming Language contributors."
        ),

        OpenSourceLicence(
            name = "kotlin-test",
            repositoryUrl = "https://mvnrepository.com/artifact/org.jetbrains.kotlin/kotlin-test",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/JetBrains/kotlin-web-site/blob/master/LICENSE"
        ),

        OpenSourceLicence(
            name = "kotlinx-datetime",
            repositoryUrl = "https://github.com/Kotlin/kotlinx-datetime",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/Kotlin/kotlinx-datetime/blob/master/LICENSE.txt"
        ),

        OpenSourceLicence(
            name = "kotlinx-serialization",
            repositoryUrl = "https://github.com/Kotlin/kotlinx.serialization",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/Kotlin/kotlinx.serialization/blob/master/LICENSE.txt"
        ),

        OpenSourceLicence(
            name = "lottie",
            repositoryUrl = "https://github.com/airbnb/lottie",
            licenseType = "MIT",
            licenseUrl = "https://github.com/airbnb/lottie/blob/master/LICENSE",
            copyright = "Copyright: [2007] [Airbnb]"
        ),

        OpenSourceLicence(
            name = "maps-compose",
            repositoryUrl = "https://github.com/googlemaps/android-maps-compose",
            libraries = listOf("maps-compose-utils"),
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/googlemaps/android-maps-compose/blob/main/LICENSE"
        ),

        OpenSourceLicence(
            name = "maps-utils",
            repositoryUrl = "https://github.com/googlemaps/android-maps-utils",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/googlemaps/android-maps-utils/blob/main/LICENSE"
        ),


        OpenSourceLicence(
            name = "mockk",
            repositoryUrl = "https://github.com/mockk/mockk",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/mockk/mockk/blob/master/LICENSE",
            copyright = "Copyright: [2017] [github.com/mockk]"
        ),
        OpenSourceLicence(
            name = "okhttp",
            repositoryUrl = "https://github.com/square/okhttp",
            libraries = listOf("okhttp-bom", "okhttp-core", "okhttp-logging"),
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/square/okhttp/blob/master/LICENSE.txt",
            copyright = "Copyright 2019 Square, Inc."
        ),
        OpenSourceLicence(
            name = "test-ng",
            repositoryUrl = "https://github.com/testng-team/testng",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/testng-team/testng/blob/master/LICENSE.txt"
        ),

        OpenSourceLicence(
            name = "timber",
            repositoryUrl = "https://github.com/JakeWharton/timber",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/JakeWharton/timber/blob/trunk/LICENSE.txt"
        ),

        OpenSourceLicence(
            name = "turbine",
            repositoryUrl = "https://github.com/cashapp/turbine",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/cashapp/turbine/blob/trunk/LICENSE.txt"
        ),

        OpenSourceLicence(
            name = "datadog",
            repositoryUrl = "https://github.com/DataDog/dd-sdk-android",
            licenseType = "Apache 2.0",
            licenseUrl = "https://github.com/DataDog/dd-sdk-android/blob/develop/LICENSE"
        ),

        OpenSourceLicence(
            name = "encrypted-datastore",
            repositoryUrl = "https://github.com/osipxd/encrypted-datastore",
            licenseType = "MIT",
            licenseUrl = "https://github.com/osipxd/encrypted-datastore/blob/main/LICENSE",
            copyright = "Copyright (c) 2021 Lee Morgan"
        )
    )
}

/**
 * The catalogue above keeps the field names it was written with; this maps them onto the model's.
 */
@Suppress("FunctionName")
private fun OpenSourceLicence(
    name: String,
    repositoryUrl: String? = null,
    licenseType: String? = null,
    licenseUrl: String? = null,
    copyright: String? = null,
    libraries: List<String>? = null,
) = com.elvotec.domain.model.OpenSourceLicence(
    libraryName = name,
    repoUrl = repositoryUrl,
    licenceType = licenseType,
    licenceUrl = licenseUrl,
    copyright = copyright,
    subLibraries = libraries,
)
