package com.elvotec.domain.usecase

/**
 * Listing results per page: 50 by default, 30 on home.
 */
private const val DEFAULT_RESULTS_PER_PAGE = 50

private const val HOME_RESULTS_PER_PAGE = 30

/**
 * 2 weeks × 7 days = 14.
 */
private const val TWO_WEEKS_IN_DAYS = 14
