/*
 * Builds a gallery toolbar with a favorite-and-share group at the start and a close button at the
 * end, pushed apart by SpaceBetween. FavoriteState decides whether the favorite button is drawn;
 * when it is visible, its isFavorite flag goes to FavoriteAnimation, which hands icon, tint, size,
 * alpha and click handler to a ToolbarButton. The composables keep no state of their own; each
 * callback is passed down to the button that fires it.
 */
package com.elvotec.gallery.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.FavoriteAnimation
import com.elvotec.base.foundation.composable.widgets.ToolbarButton
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.gallery.presentation.FavoriteState

/**
 * The caller's modifier is applied only to the outer Row; the inner group and the close button
 * build their own modifiers.
 */
@Composable
fun ToolbarRow(
    favoriteState: FavoriteState,
    onClose: () -> Unit,
    onFavoriteChanged: (Boolean) -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FavoriteAndSharingRow(favoriteState, onFavoriteChanged, onShare)

        // The 2dp end padding insets the close button slightly from the row's trailing edge.
        Box(
            modifier = Modifier.padding(end = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            ToolbarButton(
                resourceId = R.drawable.ic_x_mark,
                iconSize = 12.dp,
                contentDescription = R.string.close_button_content_description,
                backgroundColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                onClick = onClose
            )
        }
    }
}

@Composable
private fun FavoriteAndSharingRow(
    favoriteState: FavoriteState,
    onFavoriteChanged: (Boolean) -> Unit,
    onShare: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Hidden draws nothing, and spacedBy only adds space between children that exist, so the
        // share button moves to the group's start with no leftover gap.
        when (favoriteState) {
            is FavoriteState.Hidden -> Unit
            is FavoriteState.Visible -> {
                FavoriteToolbarButton(
                    isFavorite = favoriteState.isFavorite,
                    onChanged = onFavoriteChanged
                )
            }
        }
        ToolbarButton(
            resourceId = R.drawable.ic_share_droid,
            contentDescription = R.string.ic_share_this_listing_content_desc,
            iconSize = 20.dp,
            backgroundColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            onClick = onShare
        )
    }
}

/**
 * Maps true to the filled heart drawable and false to the empty one.
 */
fun getFavoriteIcon(isFav: Boolean) =
    if (isFav) R.drawable.ic_heart_filled else R.drawable.ic_heart_empty

@Composable
private fun FavoriteToolbarButton(isFavorite: Boolean, onChanged: (Boolean) -> Unit) {
    // The content lambda uses the onClick that FavoriteAnimation hands back, not onChanged
    // directly, so a tap reaches onChanged only through FavoriteAnimation.
    FavoriteAnimation(
        isFavorite = isFavorite,
        iconTint = componentColor.saveIconEmpty,
        onFavoriteChanged = onChanged,
        content = { icon, iconTint, iconSize, iconAlpha, onClick ->
            ToolbarButton(
                iconSize = iconSize,
                resourceId = icon,
                contentDescription = R.string.ic_like_this_listing_button_content_desc,
                iconAlpha = iconAlpha,
                iconTint = iconTint,
                backgroundColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                onClick = onClick,
            )
        }
    )
}

/**
 * Previews the favorite button in its not-favorite state next to share and close.
 */
@Preview
@Composable
fun ToolbarRowWithFavoritePreview() {
    PreviewAppTheme {
        ToolbarRow(
            favoriteState = FavoriteState.Visible(false),
            onClose = {},
            onFavoriteChanged = {},
            onShare = {}
        )
    }
}

/**
 * Previews the layout with only the share and close buttons.
 */
@Preview
@Composable
fun ToolbarRowHiddenFavoritePreview() {
    PreviewAppTheme {
        ToolbarRow(
            favoriteState = FavoriteState.Hidden,
            onClose = {},
            onFavoriteChanged = {},
            onShare = {}
        )
    }
}
