/*
 * Supplies the light palette as a stateless singleton implementing BaseSystemColor. Each role is a
 * fixed, fully opaque Compose Color written as 0xAARRGGBB, so callers read the properties directly
 * and nothing is computed or changed at runtime.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.ui.graphics.Color

object LightSystemColor : BaseSystemColor {
    /**
     * Primary, secondary and tertiary hold the same value as three separate literals, so restyling
     * one role means editing each line that should change.
     */
    override val primary          = Color(0xFF4561EC)
    override val onPrimary        = Color(0xFFFFFFFF)   // White
    override val secondary        = Color(0xFF4561EC)
    override val onSecondary      = Color(0xFFFFFFFF)   // White
    override val tertiary         = Color(0xFF4561EC)
    override val onTertiary       = Color(0xFFFFFFFF)   // White
    /**
     * The same value is used by onError, surfaceContainerLow and surfaceContainer, and it stays
     * shared only while every copy is edited together.
     */
    override val disabled         = Color(0xFFF5F5F6)
    override val onDisabled       = Color(0xFFBEBEC4)
    override val error            = Color(0xFFBB0011)
    override val onError          = Color(0xFFF5F5F6)
    override val information      = Color(0xFF8D4BDF)
    override val onInformation    = Color(0xFFFFFFFF)   // White

    // Neutral Scale (Light)
    override val surface                = Color(0xFFFFFFFF)   // White
    override val onSurface              = Color(0xFF000000)   // Black
    override val surfaceContainerLow    = Color(0xFFF5F5F6)
    override val surfaceContainer       = Color(0xFFF5F5F6)
    override val surfaceContainerVariant= Color(0xFFE5E5E8)
    override val onSurfaceContainer     = Color(0xFF000000)   // Black
    override val surfaceContainerHigh   = Color(0xFFF4F6FF)
    override val surfaceContainerHighest= Color(0xFFF4F6FF)
    override val onSurfaceContainerHighest= Color(0xFF58585A)
    override val contentOnSurface       = Color(0xFF58585A)
    override val outline                = Color(0xFFE5E5E8)
    override val outlineVariant         = Color(0xFFE7EBFF)
}
