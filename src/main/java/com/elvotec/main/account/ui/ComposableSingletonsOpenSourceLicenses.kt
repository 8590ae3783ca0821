/*
 * Holds one composable lambda that shows OpenSourceLicenses with a fixed list of one licence entry
 * and a dismiss callback that does nothing. The screen can therefore render without loading real
 * licence data.
 */
package com.elvotec.main.account.ui

import androidx.compose.runtime.Composable
import com.elvotec.domain.model.OpenSourceLicence

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsOpenSourceLicenses {
    internal val `lambda$867509309`: @Composable () -> Unit =
        @Composable {
            // The list has one entry, so only one licence row is displayed.
            OpenSourceLicenses(
                dismiss = {},
                licenses =
                    listOf(
                        OpenSourceLicence(
                            libraryName = "android-install-referrer",
                            repoUrl =
                                "https://mvnrepository.com/artifact/com.android.installreferrer/installreferrer",
                            licenceUrl = "https://developer.android.com/studio/terms.html",
                            copyright = "Copyright 2020 The Android Open Source Project",
                        ),
                    ),
            )
        }
}
