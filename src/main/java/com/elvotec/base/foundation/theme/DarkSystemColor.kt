package com.elvotec.base.foundation.theme

import androidx.compose.ui.graphics.Color

/**
 * Dark counterpart of LightSystemColor. The accents are the light indigo the dark component
 * palette uses for its enabled buttons (0xFFADBBFF), so text on them is black; the neutrals are the
 * greys of DarkComponentColor, on a black surface.
 */
object DarkSystemColor : BaseSystemColor {
    override val primary          = Color(0xFFADBBFF)
    override val onPrimary        = Color(0xFF000000)   // Black
    override val secondary        = Color(0xFFADBBFF)
    override val onSecondary      = Color(0xFF000000)   // Black
    override val tertiary         = Color(0xFFADBBFF)
    override val onTertiary       = Color(0xFF000000)   // Black
    override val disabled         = Color(0xFF373839)
    override val onDisabled       = Color(0xFF58585A)
    override val error            = Color(0xFFFF7D88)
    override val onError          = Color(0xFF17181C)
    override val information      = Color(0xFFDBBFFF)
    override val onInformation    = Color(0xFF000000)   // Black

    // Neutral Scale (Dark)
    override val surface                = Color(0xFF000000)   // Black
    override val onSurface              = Color(0xFFFFFFFF)   // White
    override val surfaceContainerLow    = Color(0xFF17181C)
    override val surfaceContainer       = Color(0xFF17181C)
    override val surfaceContainerVariant= Color(0xFF373839)
    override val onSurfaceContainer     = Color(0xFFFFFFFF)   // White
    override val surfaceContainerHigh   = Color(0xFF373839)
    override val surfaceContainerHighest= Color(0xFF373839)
    override val onSurfaceContainerHighest= Color(0xFFE5E5E8)
    override val contentOnSurface       = Color(0xFFE5E5E8)
    override val outline                = Color(0xFF373839)
    override val outlineVariant         = Color(0xFF58585A)
}
