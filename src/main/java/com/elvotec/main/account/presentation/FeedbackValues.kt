package com.elvotec.main.account.presentation

import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Sort

/**
 * The current search and the user's id, written into the feedback e-mail so support can see what
 * the user was looking at.
 */
data class FeedbackValues(
    val location: Location?,
    val filters: Filters?,
    val sort: Sort?,
    val zid: String,
)
