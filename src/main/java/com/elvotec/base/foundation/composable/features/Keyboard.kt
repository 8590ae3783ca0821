/*
 * keyboardAsState reports whether the soft keyboard looks open. It measures how much of the root
 * view lies below the window's visible frame after each global layout pass. The state is
 * remembered across recompositions. The listener stays registered only while the effect lives, and
 * it is re-registered when the view changes.
 */
package com.elvotec.base.foundation.composable.features

import android.graphics.Rect
import android.view.ViewTreeObserver

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

@Composable
fun keyboardAsState(): State<Keyboard> {
    val keyboardState = remember { mutableStateOf<Keyboard>(Keyboard.Closed) }
    val view = LocalView.current

    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)

            val screenHeight = view.rootView.height
            // With a root height of 2000 and rect.bottom at 1200, imeHeight is 800, which is above
            // the 300 threshold, so the state becomes Opened.
            val imeHeight = screenHeight - rect.bottom

            // Treat the keyboard as open once it covers more than 15% of the root view
            keyboardState.value = if (imeHeight > screenHeight * 0.15) {
                Keyboard.Opened
            } else {
                Keyboard.Closed
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
        onDispose {
            // The same listener instance is removed here, so it stops writing state once the
            // composable leaves composition.
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }

    return keyboardState
}

/**
 * Whether the soft keyboard covers part of the window, as measured by keyboardAsState.
 */
sealed interface Keyboard {
    data object Opened : Keyboard

    data object Closed : Keyboard
}
