package com.elvotec.domain.model

/**
 * The questions a listing can ask before a tour request, in the order the listing lists them.
 */
enum class LeadQuestions {
    BEDS,
    OCCUPANTS,
    TERMS,
    PETS,
    ;

    companion object {
        /**
         * Maps a question id sent by the server. Ids are matched to the constant names ignoring
         * case, and an unknown id gives null so the question is skipped.
         */
        fun from(id: String): LeadQuestions? =
            entries.firstOrNull { it.name.equals(id.trim(), ignoreCase = true) }
    }
}
