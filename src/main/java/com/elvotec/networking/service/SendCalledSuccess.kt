package com.elvotec.networking.service

import com.elvotec.networking.generated.UserAddCalledListingMutation

/**
 * Currently only success can be true or null.
 */
internal suspend fun sendCalledSuccess(data: UserAddCalledListingMutation.Data) =
    data.userAddCalledListing.success.takeIf { it }
