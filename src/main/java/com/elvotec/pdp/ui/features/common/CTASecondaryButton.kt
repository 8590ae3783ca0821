package com.elvotec.pdp.ui.features.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType

/**
 * The second lead button of a CTA row (outlined), beside a CTAPrimaryButton.
 */
@Composable
fun CTASecondaryButton(
    modifier: Modifier = Modifier,
    data: CTAData,
    breadcrumb: TrackingBreadcrumb,
    async: Boolean = false,
    clickType: TrackingClickType,
) = CTAButton(isPrimary = false, modifier, data, breadcrumb, async, clickType)
