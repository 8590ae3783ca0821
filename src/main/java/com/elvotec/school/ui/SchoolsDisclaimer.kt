/*
 * Shows a full-screen disclaimer sheet: a top bar with a title and cancel action, then a
 * scrollable paragraph with a clickable "learn more" span in the middle. The paragraph is one
 * annotated string built from four string resources. Tapping the span hands the link resource to
 * context.externalLink and routes failures to onError. The preview renders the sheet in the
 * preview theme with no-op callbacks.
 */
package com.elvotec.school.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.extensions.externalLink
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2Span
import com.elvotec.base.foundation.theme.rentLinkSpanSecondary

/**
 * The context defaults to the composition's LocalContext and is used only by the link listener.
 */
@Composable
fun SchoolsDisclaimer(
    onCancel: () -> Unit,
    onError: (Throwable) -> Unit,
    context: Context = LocalContext.current,
) {
    // Only the top corners are rounded, 14 dp each; the bottom corners stay square.
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(
            topStart = 14.dp,
            topEnd = 14.dp
        )
    ) {
        // The vertical scroll lets the text scroll when it is taller than the sheet.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The cancel callback is passed straight to the top bar; this composable adds no
            // dismiss logic of its own.
            BottomSheetTopBar(
                title = stringResource(id = R.string.feature_schools_disclaimer_title),
                onCancel = onCancel
            )
            Spacer(modifier = Modifier.height(18.dp))
            val link = stringResource(id = R.string.feature_schools_disclaimer_link)
            val annotatedString = buildAnnotatedString {
                // Body style stays open until the end of the text
                pushStyle(MaterialTheme.typography.rentBody2Span)
                append(stringResource(id = R.string.feature_schools_disclaimer_description_1))
                // The space separates the first description from the link text, but nothing is
                // added before the second description, so any separator there must come from that
                // resource.
                append(" ")
                val linkText = stringResource(id = R.string.feature_schools_disclaimer_learn_more)
                val linkStyle = MaterialTheme.typography.rentLinkSpanSecondary
                // The listener is keyed on context, link and onError, so it is rebuilt only when
                // one of them changes. A caller passing a new onError lambda on each recomposition
                // therefore recreates it every time.
                val linkInteractionListener = remember(context, link, onError) {
                    LinkInteractionListener { context.externalLink(url = link, onError = onError) }
                }
                // The clickable annotation's tag is the visible link text.
                withLink(
                    link = LinkAnnotation.Clickable(
                        tag = linkText,
                        styles = TextLinkStyles(style = linkStyle),
                        linkInteractionListener = linkInteractionListener
                    )
                ) {
                    append(linkText)
                }
                append(stringResource(id = R.string.feature_schools_disclaimer_description_2))
            }
            // The 24 sp line height merges with the span styles, so every line of the paragraph
            // gets the same spacing.
            Text(
                text = annotatedString,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(lineHeight = 24.sp)
            )
        }
    }
}

@Composable
@Preview
private fun SchoolsDisclaimerPreview() {
    PreviewAppTheme {
        SchoolsDisclaimer(onCancel = {}, onError = {})
    }
}
