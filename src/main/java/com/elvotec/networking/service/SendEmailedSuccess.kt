package com.elvotec.networking.service

import com.elvotec.networking.generated.UserAddEmailedListingMutation

/**
 * Currently only success can be true or null.
 */
internal suspend fun sendEmailedSuccess(data: UserAddEmailedListingMutation.Data) =
    data.userAddEmailedListing.success.takeIf { it }
