/*
 * Colors the PDP navigation bar with the theme background, using LocalPDPToolbarAlphaProvider's
 * alpha.
 */
package com.elvotec.pdp.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elvotec.base.foundation.theme.getComponentColor

internal object PDPNavigationBarColor : @Composable () -> Color {
	/**
	 * Reading a composition local requires calling this from composition.
	 */
	@Composable
	override fun invoke(): Color = getComponentColor().navigationBarBackground.copy(
		alpha = LocalPDPToolbarAlphaProvider.current
	)
}
