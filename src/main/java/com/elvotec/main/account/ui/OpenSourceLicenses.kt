/*
 * Shows a full-screen sheet that lists open source licences, one block per entry, with dividers
 * between blocks. OpenSourceLicenses owns a snackbar host and a showError flag. Each item gets a
 * callback that sets the flag when a link cannot be opened, and a LaunchedEffect reacts to the
 * flag by showing the snackbar. OpenSourceLicenceItem draws one licence and skips any null field.
 * annotatedString builds text in which only the link part is clickable, and it routes clicks
 * through externalLink with that error callback.
 */
package com.elvotec.main.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.extensions.externalLink
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.theme.rentSubheader2Span
import com.elvotec.domain.model.OpenSourceLicence

/**
 * dismiss is wired only to the top bar's close action, and licenses are rendered in list order.
 */
@Composable
fun OpenSourceLicenses(dismiss: () -> Unit, licenses: List<OpenSourceLicence>) {
    val snackbarHostState = remember { SnackbarHostState() }
    // The flag connects link failures, which happen in click listeners outside composition, to the
    // snackbar effect below.
    var showError by remember { mutableStateOf(false) }
    // The string is resolved here because stringResource is composable and cannot be called inside
    // the suspend block of the effect.
    val errorMessage = stringResource(id = R.string.error_accessing_link)
    val coroutineScope = rememberCoroutineScope()
    // The effect is keyed on the flag, so it restarts on each flip. Resetting the flag to false
    // restarts it once more, but the guard skips that run. It also means a later failure changes
    // the value again and shows another snackbar.
    LaunchedEffect(key1 = showError) {
        if (showError) {
            showRentSnackBar(true, snackbarHostState, coroutineScope, errorMessage)
            showError = false
        }
    }

    // The Surface inside clips its top corners with a 14dp radius, so the onSurface container
    // colour shows through those corners.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { RentSnackbar(snackbarHostState = snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.onSurface,
    ) { innerPadding ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        ) {
            // Only the top and bottom of innerPadding are applied, so horizontal insets are
            // ignored.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.surface)
                    .padding(
                        top = innerPadding.calculateTopPadding(),
                        bottom = innerPadding.calculateBottomPadding(),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BottomSheetTopBar(
                    title = stringResource(id = R.string.open_source_licenses),
                    onClose = dismiss,
                )
                SectionParagraphText(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 32.dp),
                    text = stringResource(R.string.open_source_licenses_message),
                    textAlign = TextAlign.Start,
                )
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    itemsIndexed(licenses) { index: Int, licence: OpenSourceLicence ->
                        // A link that fails to open shows the error snackbar
                        OpenSourceLicenceItem(licence, remember { { _: Throwable -> showError = true } })
                        // Dividers appear only between items. With three licences, indices 0 and 1
                        // get one and index 2 does not. An empty list renders no items at all.
                        if (index < licenses.size - 1) {
                            RentDivider(modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun OpenSourceLicenceItem(licence: OpenSourceLicence, onError: (Throwable) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = licence.libraryName,
            style = MaterialTheme.typography.rentH7,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 28.sp,
        )
        // Each sub-library is formatted through the bullet_text resource and indented 10dp. A null
        // list adds nothing.
        licence.subLibraries?.forEach {
            Text(
                text = stringResource(R.string.bullet_text, it),
                style = MaterialTheme.typography.rentBody2,
                modifier = Modifier.padding(start = 10.dp),
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
            )
        }
        // Here the link text and the target are both the repo URL, so the URL inside the formatted
        // repo string becomes clickable.
        licence.repoUrl?.let { repoUrl ->
            Text(
                text = annotatedString(stringResource(id = R.string.repo, repoUrl), repoUrl, repoUrl, onError),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentSubheader2,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
        }
        licence.licenceUrl?.let { licenceUrl ->
            val licenceName = licence.licenceType?.let { "$it ($licenceUrl)" } ?: licenceUrl
            Text(
                text = annotatedString(stringResource(id = R.string.licence, licenceName), licenceName, licenceUrl, onError),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentSubheader2,
            )
        }
        licence.copyright?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.rentBody2,
                lineHeight = 24.sp,
            )
        }
    }
}

/**
 * Styles the whole string in onSurface, then makes the first occurrence of linkText clickable in
 * the secondary colour. If the formatted string does not contain linkText, no link is added and
 * the text stays plain.
 */
@Composable
private fun annotatedString(string: String, linkText: String, link: String, onError: (Throwable) -> Unit): AnnotatedString {
    val context = LocalContext.current
    return buildAnnotatedString {
        withStyle(
            MaterialTheme.typography.rentSubheader2Span.merge(SpanStyle(color = MaterialTheme.colorScheme.onSurface)),
        ) {
            append(string)
        }

        // indexOf returns the first match or -1. For the string "Repo: abc" with linkText "abc",
        // start is 6 and end is 9.
        val start = string.indexOf(linkText)
        if (start >= 0) {
            val end = start + linkText.length
            val styles = TextLinkStyles(
                MaterialTheme.typography.rentSubheader2Span
                    .merge(SpanStyle(color = MaterialTheme.colorScheme.secondary)),
            )
            // buildAnnotatedString is inline, so remember can be called here. The listener is
            // rebuilt only when the context, the link or the callback changes.
            val listener = remember(context, link, onError) {
                LinkInteractionListener {
                    // onError is handed to externalLink, which is the path by which a failed open
                    // reaches the parent's showError flag.
                    context.externalLink(link, onError)
                }
            }
            // The range is start-inclusive and end-exclusive, covering exactly linkText. The
            // annotation's tag is the link text itself.
            addLink(LinkAnnotation.Clickable(linkText, styles, listener), start, end)
        }
    }
}

/**
 * The two sample entries cover both branches. The first has a licence type and a repo link. The
 * second has null type and repo, sub-libraries, and a long name for checking wrapping.
 */
@Composable
@PreviewScreenSizes
private fun LoggedInUserPreview() {
    PreviewAppTheme {
        OpenSourceLicenses(
            dismiss = {},
            licenses = listOf(
                OpenSourceLicence(
                    libraryName = "Library 1",
                    copyright = "Copyright 1234567890, some name at wherever dot com, all rights reserved",
                    licenceUrl = "https://licences.example/split/15",
                    licenceType = "Company Licence",
                    repoUrl = "https://git.example/a/b/c",
                    subLibraries = null,
                ),
                OpenSourceLicence(
                    libraryName = "Ridiculously Long Library Name to Test Wrapping (Library 1)",
                    copyright = "Copyright 1234567890, some name at wherever dot com, all rights reserved",
                    licenceUrl = "https://licences.example/split/15",
                    licenceType = null,
                    repoUrl = null,
                    subLibraries = listOf("Library 2", "Library 3"),
                ),
            ),
        )
    }
}
