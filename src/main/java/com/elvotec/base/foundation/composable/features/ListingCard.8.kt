package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Address
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.PaymentMethod
import com.elvotec.domain.model.Period
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDateTime

/**
 * darkMode is supplied by DarkModeProvider, and the preview renders once for each value that
 * provider yields.
 */
@Composable
private fun ListingActionsLineTotalPricePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Identical to the fees preview except feesApply = false, so comparing the two shows how
        // the line renders with and without fees.
        ListingActionsLine(
            listing = Listing(
                address = Address(
                    state = "New",
                    city = "New York",
                    postCode = "2234",
                    street1 = "", street2 = ""
                ),
                pricePeriod = Period.Weekly,
                feesApply = false,
                payment = PaymentMethod.Cash,
                startTime = LocalDateTime(2024, 8, 3, 6, 0, 0, 0),
                endTime = LocalDateTime(2024, 8, 4, 6, 0, 0, 0),
                totalPrice = 5.0,
            ),
            bookmarked = true,
            actions = ListingCardActions(),
            modifier = Modifier,
        )
    }
}

@Composable
private fun ListingActionsLineFeesApplyPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Same listing as the total-price preview, but with feesApply = true.
        ListingActionsLine(
            listing = Listing(
                address = Address(
                    state = "New",
                    city = "New York",
                    postCode = "2234",
                    street1 = "", street2 = ""
                ),
                pricePeriod = Period.Weekly,
                feesApply = true,
                payment = PaymentMethod.Cash,
                startTime = LocalDateTime(2024, 8, 3, 6, 0, 0, 0),
                endTime = LocalDateTime(2024, 8, 4, 6, 0, 0, 0),
                totalPrice = 5.0,
            ),
            bookmarked = true,
            actions = ListingCardActions(),
            modifier = Modifier,
        )
    }
}

@Composable
@Preview
private fun GalleryArrowsPreview() {
    PreviewAppTheme {
        // The green background and vertical padding make the arrows' bounds stand out against a
        // contrasting surface.
        Box(
            modifier = Modifier
                .background(Color.Green)
                .padding(vertical = 25.dp),
        ) {
            // Both pairs pass true with a no-op callback, so neither arrow depends on real gallery
            // state.
            GalleryArrows(48.dp, true to {}, true to {})
        }
    }
}

@Composable
@Preview
private fun ListingBadgePreview() {
    PreviewAppTheme {
        // The no-op callback keeps the preview independent of any save handling.
        InLineSaveButton(true, {})
    }
}
