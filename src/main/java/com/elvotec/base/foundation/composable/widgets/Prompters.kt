/*
 * Runs an action each time a boolean StateFlow becomes true, collecting the flow only while the
 * lifecycle is active.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

@Composable
fun Prompter(
    promptState: StateFlow<Boolean>,
    promptAction: (CoroutineScope) -> Unit,
) {
    val state = promptState.collectAsStateWithLifecycle()
    if (state.value == true) {
        // The effect exists only while the flag is true, so a change from false back to true
        // starts it again. The action receives the effect's scope, so its launched work is
        // cancelled when the flag turns false.
        LaunchedEffect(state.value) {
            promptAction(this)
        }
    }
}
