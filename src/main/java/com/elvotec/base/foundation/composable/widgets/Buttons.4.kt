package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

/**
 * Content of the selectable rent button surface: a centered box whose background
 * and border follow the selected state and which toggles like a checkbox without ripple.
 */
@Composable
private fun SelectableRentButtonSurfaceContent(
    modifier: Modifier,
    maxWidth: Dp,
    height: Dp,
    selected: Boolean,
    onClick: () -> Unit,
    selectedColor: Color,
    unselectedColor: Color,
    shape: Shape,
    stroke: BorderStroke,
    unselectedStroke: BorderStroke,
    values: PaddingValues,
    content: @Composable BoxScope.() -> Unit,
) {
    // widthIn before fillMaxWidth fills the available width but caps it at maxWidth.
    Box(
        modifier = modifier
            .widthIn(max = maxWidth)
            .fillMaxWidth()
            .height(height)
            .noRippleSelectable(
                selected = selected,
                onClick = onClick,
                role = Role.Checkbox,
            )
            .background(color = if (selected) selectedColor else unselectedColor, shape = shape)
            .border(border = if (selected) stroke else unselectedStroke, shape = shape)
            .padding(values),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/**
 * Reduces text size in small steps until the text fits in one line
 * (or [maxShrinkSteps] is reached). The text is hidden while a shrink step is
 * pending so the oversized intermediate step is not drawn.
 */
@Composable
private fun RentAutoShrinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    baseStyle: TextStyle,
    textAlign: TextAlign,
    textTestTag: String = "",
    maxShrinkSteps: Int = 4,
    shrinkFactor: Float = 0.9f,
) {
    // Keyed on text, so a new string restarts shrinking from baseStyle at step 0; a changed
    // baseStyle with the same text does not reset the state.
    var shrinkSteps by remember(text) { mutableIntStateOf(0) }
    var textStyle by remember(text) { mutableStateOf(baseStyle) }
    var isVisible by remember(text) { mutableStateOf(true) }
    Text(
        text = text,
        modifier =
            modifier
                .drawWithContent {
                    // Skipping drawing keeps the measured size, so the layout does not jump while
                    // hidden.
                    if (isVisible) {
                        drawContent()
                    }
                }
                .semantics {
                    testTag = textTestTag
                },
        color = color,
        textAlign = textAlign,
        onTextLayout = { result ->
            if (result.lineCount > 1 && shrinkSteps < maxShrinkSteps) {
                // Each step hides the text, counts a step and scales the font, which triggers
                // another layout. At 16sp with the defaults, the sizes go 14.4, 12.96, 11.66, then
                // about 10.5sp after four steps.
                isVisible = false
                shrinkSteps += 1
                textStyle = textStyle.copy(fontSize = textStyle.fontSize * shrinkFactor)
            } else {
                // Reached once the text fits on one line or the step limit is hit, so after the
                // last step the text may still wrap.
                isVisible = true
            }
        },
        style = textStyle,
    )
}
