/*
 * Builds the generated Apollo mutation that marks a listing as called, pairing the listing id with
 * a value.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.Mutation
import com.elvotec.networking.generated.UserAddCalledListingMutation

internal suspend fun sendCalledMutation(
    listingId: String,
    value: String,
): Mutation<UserAddCalledListingMutation.Data> = UserAddCalledListingMutation(listingId, value)
