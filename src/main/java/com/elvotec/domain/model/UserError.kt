/*
 * User failures carried as RentError: credentials, e-mail in use, zid.
 */
package com.elvotec.domain.model

enum class UserError : RentError {
    BAD_CREDENTIALS,
    EMAIL_IN_USE,
    INVALID_ZID,
}
