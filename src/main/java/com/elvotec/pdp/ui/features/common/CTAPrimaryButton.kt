package com.elvotec.pdp.ui.features.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonPosition
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

/**
 * The main lead button of a CTA row (filled). async runs the CTA's suspending action with a
 * spinner, as calls do; clickType and breadcrumb say where the tap came from.
 */
@Composable
fun CTAPrimaryButton(
    modifier: Modifier = Modifier,
    data: CTAData,
    breadcrumb: TrackingBreadcrumb,
    async: Boolean = false,
    clickType: TrackingClickType,
) = CTAButton(isPrimary = true, modifier, data, breadcrumb, async, clickType)

/**
 * The lead button shared by CTAPrimaryButton and CTASecondaryButton; only the colours differ.
 */
@Composable
internal fun CTAButton(
    isPrimary: Boolean,
    modifier: Modifier,
    data: CTAData,
    breadcrumb: TrackingBreadcrumb,
    async: Boolean,
    clickType: TrackingClickType,
) {
    // The tag goes on only when the CTA has one, so the caller's own tags are kept otherwise.
    val buttonModifier = data.testTag?.let { tag -> modifier.semantics { testTag = tag } } ?: modifier
    if (async) {
        RentLeadAsyncButton(
            isPrimary = isPrimary,
            onClick = { data.asyncAction(clickType, breadcrumb) },
            modifier = buttonModifier,
        ) {
            CTAButtonContent(data)
        }
    } else {
        RentLeadButton(
            isPrimary = isPrimary,
            onClick = { data.action(clickType, breadcrumb) },
            modifier = buttonModifier,
        ) {
            CTAButtonContent(data)
        }
    }
}

@Composable
private fun CTAButtonContent(data: CTAData) {
    data.iconRes?.let {
        RentPrimaryButtonIcon(
            modifier = Modifier.size(24.dp),
            drawableResource = it,
            position = RentPrimaryButtonPosition.LEFT,
        )
    }
    RentPrimaryButtonTextBig(data.title)
}
