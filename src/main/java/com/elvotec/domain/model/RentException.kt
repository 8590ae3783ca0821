package com.elvotec.domain.model

/**
 * The app's own exception. [error] says what went wrong and is what callers branch on; the other
 * fields carry the details of a failed GraphQL call for logging. Saved-search failures also carry a
 * [customCode] that picks the message shown to the user.
 */
data class RentException(
    val exception: Throwable? = null,
    override val message: String? = null,
    val code: String? = null,
    val errorMessage: String? = null,
    val error: RentError = GenericError.GENERIC_ERROR,
    val customCode: SavedSearchError? = null,
    val operation: String? = null,
) : Exception(message, exception) {

    /**
     * The server's own wording. It is matched against known server texts, so it is the message as
     * received, not one built here.
     */
    val customMessage: String?
        get() = message

    companion object {
        // Getters rather than stored values, so each exception records the stack of its own throw.
        val emptyLocationInputException: RentException
            get() = RentException(message = "Empty location input")

        val emptyResponseException: RentException
            get() = RentException(message = "Empty response")

        val noTemporalUserException: RentException
            get() = RentException(message = "No temporal user available")

        val similarListingsFailedException: RentException
            get() = RentException(message = "Similar listings could not be loaded")

        fun getNoListingDetailFoundException(listingId: String): RentException =
            RentException(
                message = "No listing detail found: id=$listingId",
                error = GenericError.LISTING_NOT_FOUND,
            )

        fun getNoListingFeesReturnedException(listingId: String): RentException =
            RentException(message = "No listing fees returned: id=$listingId")

        fun getNoZidStoredException(): RentException = RentException(message = "No zid stored")
    }
}
