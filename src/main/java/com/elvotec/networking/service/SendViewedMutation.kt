/*
 * Builds the generated Apollo mutation that marks a listing as viewed, pairing the listing id with
 * a value.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.Mutation
import com.elvotec.networking.generated.UserAddViewedListingMutation

internal suspend fun sendViewedMutation(
    listingId: String,
    value: String,
): Mutation<UserAddViewedListingMutation.Data> = UserAddViewedListingMutation(listingId, value)
