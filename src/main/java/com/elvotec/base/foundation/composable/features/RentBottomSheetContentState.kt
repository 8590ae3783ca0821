package com.elvotec.base.foundation.composable.features

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a RentBottomSheetDialog shows; each screen has its own sealed set. Parcelable because the
 * dialog state saves it across configuration changes and process death.
 */
interface RentBottomSheetContentState : Parcelable {
    /**
     * Before anything was navigated to.
     */
    @Parcelize
    data object Empty : RentBottomSheetContentState
}
