package com.elvotec.pdp.presentation

/**
 * Private to this file, so only code in PDPViewModel.kt reads it.
 */
private const val RECENTLY_VIEWED_COUNT = 5
