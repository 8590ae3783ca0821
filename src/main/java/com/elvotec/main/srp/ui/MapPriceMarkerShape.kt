package com.elvotec.main.srp.ui

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Height of the arrow under the pill. The price pill keeps this much bottom padding whether the
 * arrow shows or not, so a marker doesn't move when it is selected.
 */
private val ARROW_HEIGHT = 7.dp
private val ARROW_WIDTH = 12.dp

/**
 * A rounded pill with, when [showArrow], an arrow under its middle pointing at the place.
 */
class MapPriceMarkerShape(
    private val showArrow: Boolean,
    private val topStart: CornerSize,
    private val topEnd: CornerSize,
    private val bottomEnd: CornerSize,
    private val bottomStart: CornerSize,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val arrowHeight = with(density) { ARROW_HEIGHT.toPx() }.coerceAtMost(size.height)
        val arrowHalfWidth = with(density) { ARROW_WIDTH.toPx() } / 2
        val pill = Size(size.width, size.height - arrowHeight)
        val rtl = layoutDirection == LayoutDirection.Rtl
        // Start and end corners swap sides right to left.
        val topLeft = (if (rtl) topEnd else topStart).toPx(pill, density)
        val topRight = (if (rtl) topStart else topEnd).toPx(pill, density)
        val bottomRight = (if (rtl) bottomStart else bottomEnd).toPx(pill, density)
        val bottomLeft = (if (rtl) bottomEnd else bottomStart).toPx(pill, density)
        val path = Path().apply {
            addRoundRect(
                RoundRect(
                    left = 0f,
                    top = 0f,
                    right = pill.width,
                    bottom = pill.height,
                    topLeftCornerRadius = CornerRadius(topLeft),
                    topRightCornerRadius = CornerRadius(topRight),
                    bottomRightCornerRadius = CornerRadius(bottomRight),
                    bottomLeftCornerRadius = CornerRadius(bottomLeft),
                ),
            )
            if (showArrow) {
                val middle = size.width / 2
                moveTo(middle - arrowHalfWidth, pill.height)
                lineTo(middle, size.height)
                lineTo(middle + arrowHalfWidth, pill.height)
                close()
            }
        }
        return Outline.Generic(path)
    }
}
