/*
 * Sends one user activity to the backend through an Apollo GraphQL mutation and turns the outcome
 * into a Success or Failure result. sendUserActivity builds the mutation input with
 * convertUserActivityInput, executes it, and then reads the returned success flag. A true flag
 * gives Success(true). Any other outcome becomes a Failure carrying the first GraphQL error, or
 * the empty-response exception when there is none. Exceptions thrown along the way are also
 * returned as Failure, never rethrown.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.UserActivity
import com.elvotec.domain.service.UserActivityService
import com.elvotec.networking.extensions.asRentException
import com.elvotec.networking.generated.SendUserActivityMutation
import com.elvotec.networking.generated.type.UserActivityInput

class UserActivityServiceImpl(private val client: ApolloClient) : UserActivityService {

    override suspend fun sendUserActivity(activity: UserActivity): Result<RentException, Boolean> {

        try {
            val response = client.mutation(
                mutation = SendUserActivityMutation(
                    userActivityInput = convertUserActivityInput(activity))
            ).execute()

            // A null data or userActivity payload skips this block and reaches the trailing elvis,
            // which applies the same rule: first error, else empty response.
            return response.data?.userActivity?.let { result ->
                if (result.success) {
                    Success(true)
                } else {
                    // Only the first GraphQL error is reported, even when the response holds
                    // several.
                    val exception = response.errors?.get(0)?.let { error -> error.asRentException() }
                        ?: RentException.emptyResponseException
                    Failure(exception)
                }
            } ?: Failure(response.errors?.get(0)?.asRentException() ?: RentException.emptyResponseException)
        } catch (exception: Exception) {
            // Errors raised by execute or while reading the response are wrapped in a Failure
            // here.
            return Failure(exception.asRentException())
        }
    }

    /**
     * First and last name are sent as present only when non-null, so a null name is left out of
     * the input rather than sent. The activity type is sent as its raw value.
     */
    fun convertUserActivityInput(activity: UserActivity): UserActivityInput {
        return UserActivityInput(
            email = activity.email,
            zutronId = activity.zutronId,
            firstName = Optional.presentIfNotNull(activity.firstName),
            lastName = Optional.presentIfNotNull(activity.lastName),
            listingId = activity.listingId,
            registered = activity.registered,
            type = activity.type.rawValue
        )
    }
}
