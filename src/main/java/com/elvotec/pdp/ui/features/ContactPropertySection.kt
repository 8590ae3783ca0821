/*
 * Renders a full-width contact card for the property detail page with a centered header, a message
 * paragraph and up to three lead buttons: tour, call and email. Which buttons appear depends on
 * PDPActions: the tour type, the call flag and whether an email callback exists. The isTop flag
 * only chooses the tracking click type that every button reports, so the same section can sit at
 * two places on the page with distinct tracking. Each button passes null for the last two
 * arguments of its callback, and all three share the private Button content that draws a left icon
 * and a label.
 */
package com.elvotec.pdp.ui.features

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentOutlinedPrimaryAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentOutlinedPrimaryButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonPosition
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.ui.PDPActions

@Composable
internal fun ContactPropertySection(
    isTop: Boolean,
    actions: PDPActions
) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
        color = SystemColor.surfaceContainerHigh
    ) {
        // Computed once and captured by all three click lambdas; for example isTop = true makes
        // tour, call and email clicks all report LEAD_ACTIONS_TOP.
        val trackingType = if (isTop) TrackingClickType.LEAD_ACTIONS_TOP else TrackingClickType.LEAD_ACTIONS_BOTTOM
        Column(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ContactPropertyHeader()
            // Maps the tour type to a label; NONE yields null, so the ?.let skips the tour button
            // entirely. SCHEDULE and REQUEST differ only in text and both call onTourClick.
            when (actions.supportedTourType) {
                SupportedTourType.SCHEDULE -> stringResource(R.string.schedule_tour_text)
                SupportedTourType.REQUEST -> stringResource(R.string.request_tour)
                SupportedTourType.NONE -> null
            }?.let { TourButton(it) { actions.onTourClick(trackingType, null, null) } }
            if (actions.showCallButton) {
                PhoneButton { actions.onCallClick(trackingType, null, null) }
            }
            // A null onContactPropertyClick hides the email button; a non-null one is called with
            // the same tracking type as the other buttons.
            actions.onContactPropertyClick?.let { onEmailClick ->
                EmailButton { onEmailClick(trackingType, null, null) }
            }
        }
    }
}

@Composable
private fun ContactPropertyHeader() {
    SectionHeaderText(
        text = stringResource(R.string.contact_property),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
    SectionParagraphText(text = stringResource(R.string.contact_property_message))
}

@Composable
private fun TourButton(text: String, onTourClick: () -> Unit) {
    // The 20dp top padding adds to the column's 12dp spacing, giving 32dp between the message
    // paragraph and the tour button.
    RentPrimaryButton(onClick = onTourClick, Modifier.fillMaxWidth().padding(top = 20.dp)) {
        Button(text = text, drawable = R.drawable.ic_account_filled, contentDescription = text)
    }
}

@Composable
private fun PhoneButton(onPhoneClick: suspend () -> Unit) {
    // The async outlined button takes a suspend click handler, which is why onPhoneClick is
    // declared suspend, unlike the tour and email handlers.
    RentOutlinedPrimaryAsyncButton(
        onClick = onPhoneClick,
        Modifier.fillMaxWidth()
    ) {
        Button(
            text = stringResource(R.string.call),
            drawable = R.drawable.ic_contact_phone,
            contentDescription = stringResource(R.string.call)
        )
    }
}

@Composable
private fun EmailButton(onEmailClick: () -> Unit) {
    RentOutlinedPrimaryButton(onClick = onEmailClick, Modifier.fillMaxWidth()) {
        // Reuses the contact_property string that the header also shows, as both the label and the
        // accessibility description.
        Button(
            text = stringResource(R.string.contact_property),
            drawable = R.drawable.ic_contact_email,
            contentDescription = stringResource(R.string.contact_property)
        )
    }
}

@Composable
private fun Button(
    text: String,
    @DrawableRes drawable: Int,
    contentDescription: String,
) {
    // The icon comes before the text and is placed on the left; callers pass a content description
    // equal to the visible label.
    RentPrimaryButtonIcon(
        drawable = drawable,
        contentDescription = contentDescription,
        position = RentPrimaryButtonPosition.LEFT
    )
    RentPrimaryButtonText(text = text)
}

@Preview
@Composable
private fun ContactPropertySectionPreview() {
    AppTheme {
    }
}
