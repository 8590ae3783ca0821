/*
 * Holds composable lambdas for the toolbar. One draws a ToolbarButton from the caller's icon,
 * tint, size, alpha and click handler on the highest surface container color, and uses the
 * like-this-listing content description for any icon. Two more render ToolbarRow at full width
 * with empty callbacks.
 */
package com.elvotec.gallery.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ToolbarButton
import com.elvotec.gallery.presentation.FavoriteState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsToolbarRowKt {
    // Renders a single toolbar button on the highest surface container color
    internal val `toolbarButtonLambda`: @Composable (Int, Color, Dp, Float, () -> Unit) -> Unit = { icon, iconTint, iconSize, iconAlpha, onClick ->
        ToolbarButton(iconSize, resourceId = icon, contentDescription = R.string.ic_like_this_listing_button_content_desc, iconAlpha = iconAlpha, iconTint = iconTint, backgroundColor = MaterialTheme.colorScheme.surfaceContainerHighest, onClick = onClick)
    }

    /**
     * Matches favoriteHiddenLambda except that the favorite state is Visible(false), so the pair
     * shows the row in both favorite states.
     */
    internal val `favoriteVisibleLambda`: @Composable () -> Unit = {
        ToolbarRow(FavoriteState.Visible(false), {}, { _: Boolean ->
        }, {}, Modifier.fillMaxWidth())
    }

    internal val `favoriteHiddenLambda`: @Composable () -> Unit = {
        ToolbarRow(FavoriteState.Hidden, {}, { _: Boolean ->
        }, {}, Modifier.fillMaxWidth())
    }
}
