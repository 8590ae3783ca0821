package com.elvotec.domain.model

/**
 * A number to call and the text shown for it.
 */
data class Phone(
    val phoneNumber: String?,
    val phoneText: String?,
)
