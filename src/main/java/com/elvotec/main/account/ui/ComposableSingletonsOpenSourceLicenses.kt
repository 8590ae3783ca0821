package com.elvotec.main.account.ui

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.OpenSourceLicence

@Suppress("ktlint:standard:backing-property-naming")
internal object `ComposableSingletons$OpenSourceLicensesKt` {
    /**
     * Shared composable showing the licence screen with one fixed entry and a back click that does
     * nothing; nothing is loaded from outside.
     */
    internal val `lambda$867509309`: @Composable () -> Unit =
        @Composable {
            OpenSourceLicenses(
                onBackClick = {},
                licences =
                    listOf(
                        OpenSourceLicence(
                            name = "android-install-referrer",
                            url =
                                "https://mvnrepository.com/artifact/com.android.installreferrer/installreferrer",
                            licenseUrl = "https://developer.android.com/studio/terms.html",
                            copyright = "Copyright 2020 The Android Open Source Project",
                        ),
                    ),
            )
        }
}
