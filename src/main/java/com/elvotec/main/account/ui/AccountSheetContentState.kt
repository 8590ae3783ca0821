/*
 * Lists the account tab's sheets as a closed set of objects, each parcelized so the open sheet can
 * be saved into and restored from a Bundle.
 */
package com.elvotec.main.account.ui

import android.os.Parcelable
import com.elvotec.base.foundation.composable.features.RentBottomSheetContentState
import kotlinx.parcelize.Parcelize

/**
 * The sheets the account tab opens. Parcelable, so the open sheet survives process restoration.
 */
sealed class AccountSheetContentState : RentBottomSheetContentState, Parcelable {
    @Parcelize
    data object CreateAccount : AccountSheetContentState()

    @Parcelize
    data object Login : AccountSheetContentState()

    @Parcelize
    data object EditAccount : AccountSheetContentState()

    @Parcelize
    data object EditAppTheme : AccountSheetContentState()

    @Parcelize
    data object OpenSourceLicenses : AccountSheetContentState()

    @Parcelize
    data object PrivacyData : AccountSheetContentState()
}
