/*
 * Renders product-page call-to-action buttons in two placements, an inline section and a footer
 * with a shadow, both built by one shared row builder. Each placement passes its own tracking
 * click type and breadcrumb. The builder tags copies of the given CTAs using that click type,
 * chooses a primary and a secondary button from whichever CTAs are present, and lays them out side
 * by side.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType.CALL
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType.EMAIL
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType.REQUEST_TOUR
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.ui.features.common.CTAPrimaryButton
import com.elvotec.pdp.ui.features.common.CTASecondaryButton

@Composable
fun InlineCtaSection(ctas: Map<CTAType, CTAData>) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = componentColor.bottomBarBackground
    ) {
            CTAButtons(ctas, TrackingClickType.PDP_SECTION_CTA_INLINE, TrackingBreadcrumb.PDP_CTA_INLINE)
    }
}

@Composable
fun HidingFooter(ctas: Map<CTAType, CTAData>) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = componentColor.bottomBarBackground,
        shadowElevation = 20.dp
    ) {
        CTAButtons(ctas, TrackingClickType.PDP_HIDING_FOOTER, TrackingBreadcrumb.PDP_HIDING_FOOTER)
    }
}

@Composable
private fun CTAButtons(
    ctas: Map<CTAType, CTAData>,
    type: TrackingClickType,
    breadcrumb: TrackingBreadcrumb
) {
    // Tour is copied with a fixed account icon. Every copy gets a test tag derived from the
    // placement's click type.
    val tourCta = ctas[REQUEST_TOUR]
        ?.copy(
            iconRes = R.drawable.ic_account,
            testTag = testTagForCTAType(REQUEST_TOUR, type)
        )
    val emailCta = ctas[EMAIL]
        ?.copy(testTag = testTagForCTAType(EMAIL, type))
    val callCta = ctas[CALL]
        ?.copy(testTag = testTagForCTAType(CALL, type))
    // Tour takes the primary slot when present; email, then call, fill the remaining slots.
    val (primaryCta, secondaryCta) = when {
        // With only tour and call present, email is null, so call becomes the secondary button.
        tourCta != null -> tourCta to (emailCta ?: callCta)
        emailCta != null -> emailCta to callCta
        callCta != null -> callCta to null
        else -> null to null
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Secondary is emitted first, so it sits on the left. Its weight of 0.5 against the
        // primary's 1 gives it one third of the width left after the 12dp spacing. A lone primary
        // takes the full width.
        secondaryCta?.let {
            CTASecondaryButton(
                modifier = Modifier.weight(.5f),
                it,
                breadcrumb,
                it == callCta,
                type
            )
        }
        primaryCta?.let {
            CTAPrimaryButton(
                modifier = Modifier.weight(1f),
                it,
                breadcrumb,
                it == callCta,
                type
            )
        }
    }
}

/**
 * Click types other than the two placements yield an empty tag. For example, PDP_HIDING_FOOTER
 * with EMAIL gives "footer_send_email_btn", and the inline click type maps to "header".
 */
private fun testTagForCTAType(ctaType: CTAType, clickType: TrackingClickType): String {
    val clickTypeTag = when (clickType) {
        TrackingClickType.PDP_SECTION_CTA_INLINE -> "header"
        TrackingClickType.PDP_HIDING_FOOTER -> "footer"
        else -> return ""
    }

    // This when has no else branch, so it must list every CTAType to compile.
    val ctaTypeTag = when(ctaType) {
        REQUEST_TOUR -> "tour_btn"
        EMAIL -> "send_email_btn"
        CALL -> "call_btn"
    }

    return "${clickTypeTag}_$ctaTypeTag"
}

/**
 * All three CTAs are supplied, so tour shows as primary and email as secondary, while call is not
 * rendered.
 */
@Composable
private fun InlineCtaSectionPreview() {
    InlineCtaSection(
        mapOf(
            REQUEST_TOUR to CTAData(title = "Request Tour"),
            EMAIL to CTAData(title = "Email"),
            CALL to CTAData(title = "Call")
        )
    )
}
