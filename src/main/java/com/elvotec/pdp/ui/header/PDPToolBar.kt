/*
 * Builds the details-page toolbar for a listing, with the listing name as title and an address
 * line as subtitle, wired to back and share callbacks and with a favorite button in the trailing
 * slot. DetailsPageToolBar hands colors into the trailing lambda, FavoriteAnimation hands icon,
 * tint, size, alpha and click handler on, and all of these are forwarded to
 * RentRoundColorChangingButton. Favorite state is not kept here: isFavorite comes in and changes
 * leave through onFavoriteChanged.
 */
package com.elvotec.pdp.ui.header

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.DetailsPageToolBar
import com.elvotec.base.foundation.composable.widgets.FavoriteAnimation
import com.elvotec.base.foundation.composable.widgets.RentRoundColorChangingButton
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location

@Composable
fun PdpToolBar(
    listingSummary: Listing,
    onSharePropertyClick: () -> Unit,
    isFavorite: Boolean,
    onFavoriteChanged: (Boolean) -> Unit,
    onBackClick: () -> Unit,
) {

    // May be null, in which case the toolbar gets no subtitle value.
    val addressLine = getAddressLine(listingSummary.location)
    DetailsPageToolBar(
        title = listingSummary.name,
        subTitle = addressLine,
        onBackClicked = onBackClick,
        onShareClicked = onSharePropertyClick,
        trailingButton = { tintColor, backGroundColor ->
            FavoriteAnimation(isFavorite, onFavoriteChanged = onFavoriteChanged, iconTint = tintColor) { iconRes, colorTint, size, alpha, onClick ->
                val modifier = Modifier.semantics {
                    // The tag follows isFavorite as passed in, not the animation's icon, so true
                    // gives "favoriteHeart".
                    testTag =
                        when (isFavorite) {
                            true -> "favoriteHeart"
                            false -> "favoriteHeartEmpty"
                        }
                }
                // The background comes from the toolbar, while the icon tint comes from
                // FavoriteAnimation; the content description stays the save string in both states.
                RentRoundColorChangingButton(
                    modifier = modifier,
                    iconResource = iconRes,
                    contentDescriptionResource = R.string.save,
                    iconTint = colorTint,
                    buttonColor = backGroundColor,
                    iconAlpha = alpha,
                    iconSize = size,
                    onClick = onClick,
                )
            }
        },
    )
}

// Null when there is no location or it has no city, state or zip.
@Composable
private fun getAddressLine(location: Location?): String? {
    // One non-null part is enough, and each check also implies location is non-null, so the lines
    // below read its fields without safe calls.
    if (location?.city != null || location?.stateAbbr != null || location?.zip != null) {
        val city = location.city.orEmpty()
        val stateAbbr = location.stateAbbr.orEmpty()
        val zip = location.zip.orEmpty()

        // Each part fills one %s in order, with no padding. A missing part prints as
        // empty and keeps its separators. For example, "Austin", "TX" and "78701" give "Austin, TX
        // 78701".
        return String.format("%s, %s %s", city, stateAbbr, zip)
    } else {
        return null
    }
}
