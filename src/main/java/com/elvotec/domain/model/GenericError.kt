/*
 * General error kinds; a RentException uses GENERIC_ERROR when no kind is given.
 */
package com.elvotec.domain.model

enum class GenericError : RentError {
    EXCEPTION_ERROR,
    GENERIC_ERROR,
    LISTING_NOT_FOUND,
    NO_GOOGLE_ACCOUNT,
    OUTDATED_RESPONSE,
    UNKNOWN_ZUTRON_ERROR,
}
