/*
 * Turns Apollo GraphQL errors and thrown exceptions into RentException values. Only the first
 * response error is used; its extensions "code" picks a domain error, and some codes are refined
 * by reading nested keys under "data" with a path walker that steps through lists.
 */
package com.elvotec.networking.extensions

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Error
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.LeadsError
import com.elvotec.domain.model.RentError
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.UserError

internal fun Throwable.asRentException() = RentException(exception = this, message = this.message, error = GenericError.EXCEPTION_ERROR)

internal fun Error.asRentException() = RentException(
    message = message,
    code = extensions?.get("code").toString(),
    errorMessage = this.toString(),
    error = getRentError()
)

/**
 * When errors is null the shared empty-response exception is used; either way the operation's
 * string form is attached through copy.
 */
internal fun extractRentException(response: ApolloResponse<*>): RentException =
    (response.errors?.get(0)?.asRentException() ?: RentException.emptyResponseException).copy(operation = response.operation.toString())

private fun Error.getRentError(): RentError {
    val extensions = extensions ?: return GenericError.GENERIC_ERROR

    return when (extensions["code"]) {
        "UNKNOWN_ZUTRON_ERROR" ->
            if (valueFromKeyPath(extensions, listOf("data", "errors", "zid")) == null) {
                GenericError.UNKNOWN_ZUTRON_ERROR
            } else {
                UserError.INVALID_ZID
            }
        "BAD_CREDENTIALS" -> UserError.BAD_CREDENTIALS
        "EMAIL_IN_USE", "EMAIL_TAKEN" -> UserError.EMAIL_IN_USE
        "PRE_EXISTING_TOUR" -> LeadsError.PRE_EXISTING_TOUR
        "BAD_USER_INPUT" -> LeadsError.BAD_USER_INPUT
        "PROPERTY_NOT_FOUND" -> LeadsError.PROPERTY_NOT_FOUND
        "PROSPECT_BANNED" -> LeadsError.PROSPECT_BANNED
        "EXTERNAL_INVALID", "VALIDATION_ERROR" -> LeadsError.EXTERNAL_INVALID
        "LEAD_RESOLVER_SUBMIT_ERROR" -> extensions.getLeadResolverError()
        else -> GenericError.GENERIC_ERROR
    }
}

private fun Map<String, Any?>.getLeadResolverError(): RentError = try {
    // Only a VALIDATION_ERROR naming the email field with reason "has invalid format" maps to
    // INVALID_EMAIL_FORMAT; anything else, or any thrown exception, is generic.
    if (valueFromKeyPath(this, listOf("data", "code")) == "VALIDATION_ERROR") {
        if (
            valueFromKeyPath(this, listOf("data", "errors", "name")) == "email" &&
            valueFromKeyPath(this, listOf("data", "errors", "reason")) == "has invalid format"
        ) {
            LeadsError.INVALID_EMAIL_FORMAT
        } else {
            GenericError.GENERIC_ERROR
        }
    } else {
        GenericError.GENERIC_ERROR
    }
} catch (exception: Exception) {
    GenericError.GENERIC_ERROR
}

/**
 * Walks [path] through nested maps; a list is stepped into through its first element
 * without consuming a path component.
 */
private fun valueFromKeyPath(map: Any, path: List<String>): Any? {
    (map as? Map<*, *>)?.let {
        // path must be non-empty; a missing or null key ends the walk with null.
        val value = it[path.first()] ?: return null
        return if (path.size > 1) valueFromKeyPath(value, path.drop(1)) else value
    }
    (map as? List<*>)?.let {
        if (it.isNotEmpty()) {
            val first = it[0]
            if (first != null) {
                return valueFromKeyPath(first, path)
            }
        }
    }
    return null
}
