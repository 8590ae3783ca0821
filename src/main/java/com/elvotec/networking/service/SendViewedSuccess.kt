package com.elvotec.networking.service

import com.elvotec.networking.generated.UserAddViewedListingMutation

/**
 * Currently only success can be true or null.
 */
internal suspend fun sendViewedSuccess(data: UserAddViewedListingMutation.Data) =
    data.userAddViewedListing.success.takeIf { it }
