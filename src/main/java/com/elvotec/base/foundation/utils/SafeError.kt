package com.elvotec.base.foundation.utils

import timber.log.Timber

/**
 * For states that should never happen but must not crash the app if they do: logged as an error
 * (with a stack trace to find the caller) instead of thrown.
 */
fun safeError(message: String) {
    Timber.e(IllegalStateException(message))
}
