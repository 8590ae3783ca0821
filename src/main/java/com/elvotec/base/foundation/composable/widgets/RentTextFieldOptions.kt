package com.elvotec.base.foundation.composable.widgets

import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Per-field settings compared by value. Defaults give a text keyboard, no error, no placeholder,
 * and a maxLength of Int.MAX_VALUE, which makes the length effectively unbounded.
 */
data class RentTextFieldOptions(
    val label: String,
    val errorMessage: String? = null,
    val keyboardType: KeyboardType = KeyboardType.Text,
    // If true, the field is the last field in the form
    val isLastInForm: Boolean = false,
    // If true, the field will show an error message while it is focused
    val showErrorWhileFocused: Boolean = false,
    val sharedErrorState: Boolean = false,
    // If true, the field will allow spaces
    val allowSpaces: Boolean = false,
    // If true, the field will only allow numbers
    val onlyNumbers: Boolean = false,
    // If set, the field will have a max length
    val maxLength: Int = Int.MAX_VALUE,
    // If set, the field will have a placeholder
    val placeholder: String? = null,
    val errorLeadingPadding: Dp = 20.dp,
)
