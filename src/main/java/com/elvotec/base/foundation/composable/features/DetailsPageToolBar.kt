package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentRoundColorChangingButton
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.pdp.ui.LocalPDPToolbarAlphaProvider

/**
 * The toolbar of a details page (listing or building) drawn over its photo gallery: back, share
 * and an optional trailing button (the listing's favourite). It fades in with the toolbar alpha the
 * page provides as the gallery scrolls away, the title and subtitle with it; until then the
 * buttons sit on dark circles so they stay visible on any photo. trailingButton gets the icon tint
 * and the circle colour in use.
 */
@Composable
fun DetailsPageToolBar(
    title: String?,
    subTitle: String?,
    onBackClicked: () -> Unit,
    onShareClicked: () -> Unit,
    trailingButton: (@Composable (tintColor: Color, backgroundColor: Color) -> Unit)? = null,
) {
    val alpha = LocalPDPToolbarAlphaProvider.current
    val tintColor = lerp(
        componentColor.detailsToolbarForegroundUnscrolled,
        componentColor.detailsToolbarForegroundScrolled,
        alpha,
    )
    val buttonColor = lerp(UNSCROLLED_BUTTON_COLOR, componentColor.navigationBarBackground, alpha)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(componentColor.navigationBarBackground.copy(alpha = alpha))
            .statusBarsPadding()
            .height(TOOLBAR_HEIGHT.dp)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RentRoundColorChangingButton(
            modifier = Modifier.semantics { testTag = "Back" },
            iconResource = R.drawable.ic_back,
            contentDescriptionResource = R.string.back,
            iconTint = tintColor,
            buttonColor = buttonColor,
            onClick = onBackClicked,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .alpha(alpha),
            horizontalAlignment = Alignment.Start,
        ) {
            title?.let {
                Text(
                    text = it,
                    color = componentColor.navigationBarForeground,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.rentSubheader2,
                )
            }
            subTitle?.let {
                Text(
                    text = it,
                    color = componentColor.navigationBarForeground,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.rentBody3,
                )
            }
        }
        RentRoundColorChangingButton(
            modifier = Modifier.semantics { testTag = "Share" },
            iconResource = R.drawable.ic_share,
            contentDescriptionResource = R.string.share,
            iconTint = tintColor,
            buttonColor = buttonColor,
            onClick = onShareClicked,
        )
        trailingButton?.invoke(tintColor, buttonColor)
    }
}

/**
 * The same height the listing page offsets its section scrolling by.
 */
private const val TOOLBAR_HEIGHT = 66

private val UNSCROLLED_BUTTON_COLOR = Color.Black.copy(alpha = 0.6f)
