package com.elvotec.base.foundation.viewmodel.interfaces

/**
 * Set when a listing could not be called (no number, or no app to dial with) until the screen has
 * shown the error and reset it.
 */
data class PhoneCallingError(
    val showError: Boolean = false,
)
