/*
 * The single deeplink error: a malformed URL, reported as a RentError.
 */
package com.elvotec.domain.model

enum class DeeplinkError : RentError {
    MALFORMED_URL,
}
