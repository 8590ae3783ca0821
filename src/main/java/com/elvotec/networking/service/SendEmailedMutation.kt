/*
 * Builds the generated Apollo mutation that marks a listing as emailed, pairing the listing id
 * with a value.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.Mutation
import com.elvotec.networking.generated.UserAddEmailedListingMutation

internal suspend fun sendEmailedMutation(
    listingId: String,
    value: String,
): Mutation<UserAddEmailedListingMutation.Data> = UserAddEmailedListingMutation(listingId, value)
