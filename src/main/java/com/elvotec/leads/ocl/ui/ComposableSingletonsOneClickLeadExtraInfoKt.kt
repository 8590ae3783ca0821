/*
 * Holds composable lambdas for the one-click lead extra info screen: a send button label, a
 * circular arrow image, and a full OCLExtraInfoScreen built from fixed state. The screen lambda
 * assembles a OneClickLeadState with a successful last action, a current listing and a one-item
 * list of listings. It then supplies the form and its validity as MutableStateFlow values, because
 * the screen takes flows for both. Actions come from PreviewOneClickLeadActions, and the legal
 * links are placeholder text. The button and image lambdas do not depend on that state.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo
import com.elvotec.leads.ocl.presentation.LastAction
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadActions
import com.elvotec.leads.ocl.presentation.OneClickLeadExtraInfoForm
import com.elvotec.leads.ocl.presentation.OneClickLeadState
import com.elvotec.main.legal.LegalUrls
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow

/** Shared composable lambdas for the one-click lead extra info screen and its preview. */
object `ComposableSingletons$OneClickLeadExtraInfoKt` {
    /**
     * Fills the button's row with the big primary text style. The label is read from the send
     * string resource during composition, so it follows the active locale.
     */
    internal val `lambda$527608740`: @Composable RowScope.() -> Unit = {
        RentPrimaryButtonTextBig(stringResource(R.string.send))
    }

    /**
     * Modifier order matters here. The 2.5 dp primary border is drawn around the caller's bounds
     * before the 17.5 dp inner padding is applied, so the arrow sits inset inside the ring rather
     * than touching it. The tint recolors the arrow to the primary color whatever colors the
     * drawable has.
     */
    internal val `lambda$_928207823`: @Composable ColumnScope.(Modifier) -> Unit = { imageModifier ->
        Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier =
                imageModifier
                    .border(
                        width = 2.5.dp,
                        color = MaterialTheme.colorScheme.primary,
                        shape = CircleShape,
                    ).padding(
                        horizontal = 17.5.dp,
                        vertical = 17.5.dp,
                    ),
            colorFilter =
                ColorFilter.Companion.tint(
                    MaterialTheme.colorScheme.primary,
                ),
        )
    }

    /**
     * The current listing (id "21", "$1199+") differs from the single entry in listings (id "1",
     * "$1200+"), so the screen shows a current listing that is not in its list. The move-in date
     * is taken from LocalDate.now() each time this lambda composes: plusMonths clamps to the last
     * valid day, so from day 31 of a month followed by a 30-day month it lands on day 30, and
     * plusDays then moves it to the 1st of the month after. The validity flow starts at true.
     */
    internal val `lambda$_794968909`: @Composable () -> Unit = {
        OCLExtraInfoScreen(
            state =
                OneClickLeadState(
                    lastAction = LastAction.Success(),
                    listing =
                        Listing(
                            id = "21",
                            bathText = "1-2 Baths",
                            bedText = "Studio-3 Beds",
                            name = "Northside View",
                            photos =
                                listOf(
                                    Photo(
                                        photoId = "def567c717a59c5de328b5969a8d936b",
                                    ),
                                ),
                            priceText = "\$1199+",
                            squareFeetText = "500-1000 Sqft",
                            unitsAvailableText = "7 Units Available",
                        ),
                    listings =
                        listOf(
                            PropertyUiState.ListingUiState(
                                listing =
                                    Listing(
                                        id = "1",
                                        bathText = "1-2 Baths",
                                        bedText = "Studio-3 Beds",
                                        name = "Southside View",
                                        photos =
                                            listOf(
                                                Photo(
                                                    photoId = "def567c717a59c5de328b5969a8d936b",
                                                ),
                                            ),
                                        priceText = "\$1200+",
                                        squareFeetText = "500-1000 Sqft",
                                        unitsAvailableText = "7 Units Available",
                                    ),
                                isFavorite = false,
                            ),
                        ),
                    leadType = OCLLeadType.EMAIL,
                ),
            extraInfoFormFlow =
                MutableStateFlow(
                    OneClickLeadExtraInfoForm(
                        moveInDate = LocalDate.now().plusMonths(1).plusDays(1),
                    ),
                ),
            validForm = MutableStateFlow(true),
            actions = PreviewOneClickLeadActions,
            legalUrls =
                LegalUrls(
                    privacyPolicy = "something",
                    termsOfUse = "something",
                ),
        )
    }
}
