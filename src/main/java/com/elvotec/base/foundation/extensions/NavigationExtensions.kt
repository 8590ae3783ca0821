/*
 * Hides the soft keyboard, when a controller is given, before navigating up or to a route.
 */
package com.elvotec.base.foundation.extensions

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController

fun NavHostController.navigateUpHideKeyboard(
    keyboardController: SoftwareKeyboardController? = null,
) {
    keyboardController?.hide()

    navigateUp()
}

fun NavHostController.navigateHideKeyboard(
    route: Any,
    keyboardController: SoftwareKeyboardController? = null,
) {
    keyboardController?.hide()

    navigate(route) {
        // Removes any existing entry for route and all entries above it, so the stack ends with
        // one new entry for it.
        popUpTo(route) {
            inclusive = true
        }
    }
}
