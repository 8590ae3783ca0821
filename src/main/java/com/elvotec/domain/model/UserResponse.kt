/*
 * Holds the outcome of a user call, a User or RentException.
 */
package com.elvotec.domain.model

data class UserResponse(val response: Result<RentException, User>)
