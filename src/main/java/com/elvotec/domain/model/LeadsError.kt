/*
 * Error kinds for lead submissions, carried as a RentException's error like GenericError.
 */
package com.elvotec.domain.model

enum class LeadsError : RentError {
    BAD_USER_INPUT,
    EXTERNAL_INVALID,
    INVALID_EMAIL_FORMAT,
    PRE_EXISTING_TOUR,
    PROPERTY_NOT_FOUND,
    PROSPECT_BANNED,
}
