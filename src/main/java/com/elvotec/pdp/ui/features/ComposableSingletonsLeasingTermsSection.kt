package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable

/** Preview of the leasing terms content with sample data. */
internal val leasingTermsPreview: @Composable () -> Unit = {
    LeasingTermsContent(data = leasingTermsPreviewData())
}
