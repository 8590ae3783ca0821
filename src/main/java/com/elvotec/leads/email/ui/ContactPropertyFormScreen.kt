/*
 * Renders a form for contacting a property: a scaffold with a top bar and a scrolling body. The
 * body shows the listing photo, the recipient name, collapsed or expanded contact fields, a
 * message field and a legal disclaimer. Two state flows, form validity and submission state, are
 * collected with lifecycle awareness. They drive the send button's enabled flag, a loading dialog,
 * an error snackbar and a success callback. The send bar is placed in the scaffold's bottom bar
 * while the keyboard is closed, and at the end of the scrolling content while it is open. Cancel,
 * back, submit and success all go through the LeadsNavBarActions callbacks.
 */
package com.elvotec.leads.email.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.Keyboard
import com.elvotec.base.foundation.composable.features.keyboardAsState
import com.elvotec.base.foundation.composable.widgets.photoContentScale
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.LocalUIConfigProvider
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.leads.base.composable.Disclaimer
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyForm
import com.elvotec.leads.email.presentation.ContactPropertyState
import com.elvotec.main.legal.LegalUrls
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point for the screen. The listing and form are passed in directly, while validity and
 * submission progress arrive as StateFlows and are observed here. Failures raised from the
 * disclaimer's links are reported through onError.
 */
@Composable
fun ContactPropertyFormScreen(
    listing: Listing,
    form: ContactPropertyForm,
    contactPropertyState: StateFlow<ContactPropertyState>,
    validForm: StateFlow<Boolean>,
    contactPropertyActions: ContactPropertyActions,
    legalUrls: LegalUrls?,
    navBarNavigation: LeadsNavBarActions,
    screenTitle: String,
    onError: (Throwable) -> Unit
) {
    // Read by both the bottom bar and EnhancedForm to decide where the single send bar appears.
    val keyboard by keyboardAsState()
    // Becomes the send button's enabled flag in whichever place the bar is drawn.
    val sendEnable by validForm.collectAsStateWithLifecycle()
    val contactState by contactPropertyState.collectAsStateWithLifecycle()
    // Remembered so the same host instance is shared by RentSnackbar and by ContactPropertyState
    // across recompositions; a new instance each time would drop any queued snackbar.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
            .imePadding(),
        topBar = {
            ContactPropertyTopBar(
                screenTitle,
                listing.name,
                navBarNavigation.onCancel
            )
        },
        bottomBar = {
            if (keyboard is Keyboard.Closed) {
                // Only shown while the keyboard is closed; when Keyboard.Opened, EnhancedForm
                // draws the same bar inside the scrolling column instead.
                ContactPropertyBottomBar(sendEnable, navBarNavigation.onSubmitAsync)
            }
        },
        snackbarHost = { RentSnackbar(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { innerPadding ->
        BackHandler(true, navBarNavigation.onCancel)
        // Takes the scaffold's inner padding so the scrolling content is offset below the top bar
        // and above the bottom bar.
        EnhancedForm(
            values = innerPadding,
            keyboard = keyboard,
            sendEnable = sendEnable,
            form = form,
            actions = contactPropertyActions,
            legalUrls = legalUrls,
            navigation = navBarNavigation,
            listing = listing,
            onError = onError,
        )
        // onSuccess is called from an effect keyed on the state, so it runs once for each Success
        // state rather than on every recomposition.
        ContactPropertyState(
            state = contactState,
            onSuccess = navBarNavigation.onSuccess,
            snackbarHostState = snackbarHostState
        )
    }
}

/**
 * Maps the submission state onto side UI: a loading dialog, a one-shot success callback, or an
 * error snackbar. The `is` checks refer to the state type, not to this function of the same name.
 */
@Composable
private fun ContactPropertyState(
    state: ContactPropertyState,
    onSuccess: (LeadForm, List<Listing>)-> Unit,
    snackbarHostState: SnackbarHostState,

) {

    // The dialog is visible only for Loading; any other state, including Success and Error, hides
    // it.
    RentLoadingDialog(state is ContactPropertyState.Loading)
    when (state) {
        is ContactPropertyState.Success -> LaunchedEffect(state) {
            // The effect is keyed on the state object, so it relaunches only when a different
            // Success key arrives, not when the screen recomposes.
            onSuccess(state.leadForm, state.similarListings)
        }
        is ContactPropertyState.Error -> {
            // The scope comes from rememberCoroutineScope at this call site, so it is cancelled
            // once the Error branch leaves composition.
            showRentSnackBar(
                true,
                snackbarHostState,
                rememberCoroutineScope(),
                stringResource(R.string.something_went_wrong_try_again_error_message)
            )
        }
        else -> { /* Do nothing */
        }
    }
}


/**
 * Builds the scrollable body. Only the top and bottom of the scaffold padding are applied, and the
 * inner column supplies the horizontal insets.
 */
@Composable
private fun EnhancedForm(
    values: PaddingValues,
    keyboard: Keyboard,
    sendEnable: Boolean,
    form: ContactPropertyForm,
    actions: ContactPropertyActions,
    legalUrls: LegalUrls?,
    navigation: LeadsNavBarActions,
    listing: Listing,
    onError: (Throwable) -> Unit
) {
    // Vertical scroll lets the photo, fields, message and disclaimer exceed the screen height,
    // which matters while imePadding shrinks the available space.
    Column(
        modifier = Modifier
            .padding(top = values.calculateTopPadding(), bottom = values.calculateBottomPadding())
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ListingPhoto(listing)
        Column(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ListingPriceName(listing)
            // If isCollapsed is true, takeIf returns the form, and let runs CollapsedForm and
            // yields Unit, which is non-null, so the elvis branch is skipped. If it is false,
            // takeIf returns null and ExpandedForm is drawn instead.
            form.takeIf { it.isCollapsed }
                ?.let { CollapsedForm(form, actions) }
                ?: ExpandedForm(form, false, actions)


            // The message field is fixed at MESSAGE_FIELD_LINES visible lines and capped at
            // MESSAGE_FIELD_MAX_LENGTH characters. Its error comes from form.messageError.
            ContactFormMessage(
                message = form.message,
                minLines = MESSAGE_FIELD_LINES,
                maxLines = MESSAGE_FIELD_LINES,
                maxLength = MESSAGE_FIELD_MAX_LENGTH,
                onMessageChanged = actions.onUpdateMessage,
                errorId = form.messageError
            )


            // When legalUrls is null, both URLs are passed as null.
            Disclaimer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                termsOfUseUrl = legalUrls?.termsOfUse,
                privacyPolicyUrl = legalUrls?.privacyPolicy,
                onError = onError
            )
        }
        // The inline counterpart of the scaffold bottom bar, shown only while the keyboard is
        // open.
        if (keyboard is Keyboard.Opened) {
            ContactPropertyBottomBar(sendEnable, navigation.onSubmitAsync)
        }
    }
}

/**
 * Shows the listing's first photo. The height is capped at 218.dp on wide layouts and 140.dp
 * otherwise, and the width fills the parent.
 */
@Composable
private fun ListingPhoto(listing: Listing) {
    val config = LocalUIConfigProvider.current
    val photoMaxHeight = if (config.isWideLayout) 218.dp else 140.dp
    // getOrNull avoids an exception on an empty list, so a null photo list and an empty one both
    // give a null photo.
    val photo = listing.photos?.getOrNull(0)
    // Starts as true and is set false by onError. photoContentScale then receives false instead of
    // the Crop preference. rememberSaveable keeps the flag across configuration changes.
    val isImageLoaded = rememberSaveable { mutableStateOf(true) }
    // The same placeholder is used for both the error and fallback slots of the image.
    val errorPlaceholder = painterResource(id = R.drawable.ic_not_available)
    AsyncImage(
        modifier = Modifier
            .heightIn(max = photoMaxHeight)
            .fillMaxWidth()
            .semantics { testTag = "contact_form_image" },
        model = ImageRequest
            .Builder(LocalContext.current)
            .data(ListingPhoto(photo))
            .crossfade(true)
            .build(),
        contentDescription = photo?.caption ?: stringResource(id = R.string.photo_no_caption),
        contentScale = photoContentScale(isImageLoaded.value, ContentScale.Crop),
        error = errorPlaceholder,
        fallback = errorPlaceholder,
        placeholder = ColorPainter(MaterialTheme.colorScheme.onSurfaceVariant),
        onError = { isImageLoaded.value = false }
    )
}

@Composable
private fun ListingPriceName(listing: Listing) {
    // Only the recipient line is rendered. If listing.name is null, the column stays empty but
    // still contributes its bottom padding.
    Column(
        modifier = Modifier.padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        listing.name?.let { name ->
            Text(
                text = stringResource(id = R.string.recipient_label, name),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                fontSize = 20.sp,
                style = MaterialTheme.typography.rentSubheader3
            )
        }
    }
}

/**
 * Used as both the minimum and maximum line count, so the message box keeps a constant height.
 */
private const val MESSAGE_FIELD_LINES = 4
/**
 * Character limit passed to the message field as maxLength.
 */
private const val MESSAGE_FIELD_MAX_LENGTH = 500

@Composable
private fun ContactPropertyFormPreview() {
    PreviewAppTheme {

    }
}


@Composable
private fun ContactPropertyFormPreview_NoDate() {
    PreviewAppTheme {

    }
}
