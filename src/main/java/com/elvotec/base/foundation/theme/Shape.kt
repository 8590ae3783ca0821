/*
 * Defines corner shapes: a Material 3 Shapes set that overrides small and medium, plus standalone
 * button shapes.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

val shapes = Shapes(
    small  = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(10.dp),
)

/**
 * Corner radii larger than half the height are shrunk to fit, so this gives fully rounded ends.
 */
val pillButtonShape: Shape = RoundedCornerShape(111.dp)
val mediumPillButtonShape: Shape = RoundedCornerShape(12.dp)
val roundedButtonShape : Shape = RoundedCornerShape(4.dp)
