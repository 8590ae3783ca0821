package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ListingInteractionButton
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.domain.model.AppTheme
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.domain.model.AppTheme
import com.elvotec.gallery.ui.getFavoriteIcon
import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless save toggle: the caller owns isFavorite and gets the requested new value through
 * onFavoriteChanged.
 */
@Composable
private fun InLineSaveButton(
    isFavorite: Boolean,
    onFavoriteChanged: (Boolean) -> Unit
) {
    val likeThisListingButtonModifier = Modifier.semantics {
        // The tag follows the state, so UI tests can tell a filled heart from an empty one by tag
        // alone.
        testTag = if (isFavorite) "favoriteHeart" else "favoriteHeartEmpty"
    }
    val likeThisListingButtonColors = inlineButtonColors()

    ListingInteractionButton(
        modifier = likeThisListingButtonModifier,
        colors = likeThisListingButtonColors,
        onClick = remember(isFavorite, onFavoriteChanged) { { onFavoriteChanged(!isFavorite) } }
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                space = 4.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Favorited icons take the listing-card filled save color; unfavorited ones use
            // surfaceVariant.
            Icon(
                painter = painterResource(id = getFavoriteIcon(isFavorite)),
                contentDescription = stringResource(id = R.string.ic_like_this_listing_button_content_desc),
                modifier = Modifier.size(14.dp),
                tint = if (isFavorite) getComponentColor().listingCardEnhancementSaveIconFilled else MaterialTheme.colorScheme.surfaceVariant
            )
        }
    }
}

@Composable
fun ListingCardClose(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    // requiredSize keeps the 40dp circle even under tighter parent constraints. Clip comes before
    // background so the half-transparent black fill is drawn round.
    Box(
        modifier = modifier
            .requiredSize(40.dp)
            .clip(CircleShape)
            .semantics { testTag = "listing_card_close_btn" }
            .background(Color.Black.copy(alpha = 0.5f))
            .noRippleClickable(onClick)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_x_mark),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(16.dp),
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
}

@Composable
private fun ListingCardActionBarPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    AppTheme(darkMode) {
    }
}

@Composable
private fun ListingActionsLinePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
    }
}
