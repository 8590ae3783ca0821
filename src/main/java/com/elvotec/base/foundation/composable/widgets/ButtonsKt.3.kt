package com.elvotec.base.foundation.composable.widgets

import androidx.compose.runtime.State

// Reads the current boolean state value for the listing interaction button.
private fun readListingInteractionState(state: State<Boolean>): Boolean = state.value
