package com.elvotec.base.foundation.composable.features

/**
 * Whether a RentBottomSheetDialog is shown (EXPANDED) or hidden (COLLAPSED).
 */
enum class RentBottomSheetDialogStateValue {
    COLLAPSED,
    EXPANDED,
}
