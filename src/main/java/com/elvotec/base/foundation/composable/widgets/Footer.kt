/*
 * Renders a sticky footer of call-to-action buttons inside a BottomPanel. CTAFooter supplies a
 * padded, full-width row, and CTAButtons fills it with at most two buttons chosen from the CTA
 * map. The choice is by priority: request-tour first, then email, then call. The previews show how
 * different maps resolve.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.ui.features.common.CTAPrimaryButton
import com.elvotec.pdp.ui.features.common.CTASecondaryButton

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun CTAFooter(
    ctas: Map<CTAType, CTAData>,
    breadcrumb: TrackingBreadcrumb,
    elevation: Dp = 0.dp,
) =
    BottomPanel(elevation = elevation) {
        Column(Modifier
            .fillMaxWidth()
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ){
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                CTAButtons(ctas, breadcrumb)
            }
        }
    }

@Composable
fun RowScope.CTAButtons(
    ctas: Map<CTAType, CTAData>,
    breadcrumb: TrackingBreadcrumb
) {
    // Each CTA is tagged for tests, and the tour CTA also gets its icon replaced. A key missing
    // from the map leaves its value null, so it drops out of the choice below.
    val tourCta = ctas[CTAType.REQUEST_TOUR]?.copy(iconRes = R.drawable.ic_account, testTag = "footer_tour_btn")
    val emailCta = ctas[CTAType.EMAIL]?.copy(testTag = "footer_send_email_btn")
    val callCta = ctas[CTAType.CALL]?.copy(testTag = "footer_call_btn")
    // For example, tour, email and call give tour as primary and email as secondary, and call is
    // not shown. Email and call give email as primary and call as secondary. Call alone gives a
    // single primary button, and an empty map renders nothing.
    val (primary, secondary) = when {
        tourCta != null -> Pair(tourCta, emailCta ?: callCta)
        emailCta != null -> Pair(emailCta, callCta)
        callCta != null -> Pair(callCta, null)
        else -> Pair(null, null)
    }
    // The secondary button is emitted first, so it sits on the left. With weights 0.5 and 1, two
    // buttons split the row one third to two thirds, and a lone primary fills it.
    secondary?.run {
        CTASecondaryButton(
            Modifier.weight(0.5f),
            this, breadcrumb,
            this == callCta,
            TrackingClickType.STICKY_FOOTER
        )
    }
    primary?.run {
        CTAPrimaryButton(
            Modifier.weight(1f),
            this, breadcrumb,
            this == callCta,
            TrackingClickType.STICKY_FOOTER
        )
    }
}

@Composable
@PreviewLightDark
fun PDPFooterSchedulePreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) = PreviewAppTheme(darkMode) {
    // All three CTAs resolve to tour as primary and email as secondary.
    CTAFooter(
        ctas = mapOf(
            CTAType.REQUEST_TOUR to CTAData("Schedule a Tour"),
            CTAType.CALL to CTAData("Call"),
            CTAType.EMAIL to CTAData("Send Email")
        ),
        breadcrumb = TrackingBreadcrumb.entries.first()
    )
}

@Composable
@PreviewLightDark
fun PDPFooterRequestPreview(
    @PreviewParameter(DarkModeProvider::class)
    darkMode: StateFlow<AppTheme>,
) = PreviewAppTheme(darkMode) {
    // Without a tour CTA, email becomes primary and call secondary.
    CTAFooter(
        ctas = mapOf(
            CTAType.CALL to CTAData("Call"),
            CTAType.EMAIL to CTAData("Send Email")
        ),
        breadcrumb = TrackingBreadcrumb.entries.first()
    )
}
