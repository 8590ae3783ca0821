package com.elvotec.domain.model

/**
 * The marketing campaign a session came from, taken from a notification or from deeplink query
 * parameters. Any part may be missing.
 */
data class Campaign(
    val id: String? = null,
    val channel: String? = null,
    val name: String? = null,
)
