package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.RippleConfiguration
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Clickable without the press ripple, for cards, rows and images whose own look changes on tap
 * (or should not change at all). Still focusable and announced as clickable.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = clickable(
    interactionSource = null,
    indication = null,
    onClick = onClick,
)

/**
 * Selectable without the press ripple: the selected colours are the only feedback.
 */
fun Modifier.noRippleSelectable(
    selected: Boolean,
    onClick: () -> Unit,
    role: Role? = null,
    enabled: Boolean = true,
): Modifier = selectable(
    selected = selected,
    interactionSource = null,
    indication = null,
    enabled = enabled,
    role = role,
    onClick = onClick,
)

/**
 * Toggleable without the press ripple, e.g. a checkbox row whose box shows the state.
 */
fun Modifier.noRippleToggleable(
    value: Boolean,
    onValueChange: (Boolean) -> Unit,
    role: Role? = null,
    enabled: Boolean = true,
): Modifier = toggleable(
    value = value,
    interactionSource = null,
    indication = null,
    enabled = enabled,
    role = role,
    onValueChange = onValueChange,
)

/**
 * Provided as LocalRippleConfiguration: null turns the Material ripple off for the subtree.
 */
val noRippleTheme: RippleConfiguration? = null
