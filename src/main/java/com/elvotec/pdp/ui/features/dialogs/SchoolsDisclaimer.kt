/*
 * Shows a full-height, scrolling disclaimer with a cancel top bar and a paragraph whose "learn
 * more" phrase opens an external link. disclaimerString styles the description and tags the
 * phrase's range with an annotation whose tag is the phrase itself. The click handler in
 * SchoolsDisclaimer looks up annotations at the tapped offset and compares each tag against that
 * same phrase, so both must read the same string resource.
 */
package com.elvotec.pdp.ui.features.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetCancelTopBar
import com.elvotec.base.foundation.extensions.externalLink
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.base.foundation.theme.rentBody2Span
import com.elvotec.base.foundation.theme.rentLinkSpan

/**
 * onCancel goes only to the top bar; tapping the link does not call it.
 */
@Composable
internal fun SchoolsDisclaimer(
    onCancel: () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize(), shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)) {
        // verticalScroll lets a long description scroll inside the full-size column instead of
        // being clipped.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(color = SystemColor.surface)
                .verticalScroll(rememberScrollState()),
        ) {
            BottomSheetCancelTopBar(title = stringResource(R.string.feature_schools_disclaimer_title), onCancel = onCancel)

            Spacer(modifier = Modifier.height(18.dp))

            // The context is read here during composition because the click lambda runs later,
            // outside composition, where LocalContext cannot be read.
            val context = LocalContext.current
            val learnMore = stringResource(R.string.feature_schools_disclaimer_learn_more)
            // This value is passed unchanged to externalLink when the tagged phrase is tapped.
            val moreInfo = stringResource(R.string.feature_schools_disclaimer_link)
            val annotatedText = disclaimerString(learnMore)

            // Only annotations whose range covers the tapped character are returned, so taps
            // outside the phrase find none and do nothing.
            ClickableText(
                text = annotatedText,
                style = TextStyle(lineHeight = 24.sp),
                modifier = Modifier.padding(horizontal = 16.dp),
            ) { offset ->
                annotatedText.getStringAnnotations(offset, offset).firstOrNull()?.let { range ->
                    if (range.tag == learnMore) {
                        context.externalLink(moreInfo)
                    }
                }
            }
        }
    }
}

/**
 * If the phrase is not found in the description, indexOf returns -1, and the text renders in the
 * base style with no clickable range.
 */
@Composable
private fun disclaimerString(linkText: String): AnnotatedString {
    val rawString = stringResource(R.string.feature_schools_disclaimer_description)

    with(AnnotatedString.Builder(rawString)) {
        addStyle(MaterialTheme.typography.rentBody2Span.merge(SpanStyle(color = SystemColor.contentOnSurface)), 0, rawString.length)
        val start = rawString.indexOf(linkText)
        if (start >= 0) {
            // For a phrase of length 10 found at index 11, end is 21, an exclusive bound covering
            // indexes 11 to 20.
            val end = start + linkText.length
            // Style the link text and tag it so clicks on it can be detected
            addStyle(MaterialTheme.typography.rentLinkSpan.merge(SpanStyle(color = SystemColor.secondary)), start, end)
            // The tag is what the click handler compares against the phrase.
            addStringAnnotation(linkText, linkText, start, end)
        }

        return toAnnotatedString()
    }
}

@Preview
@Composable
private fun SchoolsDisclaimerPreview() {
    AppTheme {
        // The trailing lambda fills onCancel with a no-op for the preview.
        SchoolsDisclaimer {}
    }
}
