/*
 * Shared Compose pieces for the account screens, shown as bottom sheets. The two public
 * AccountBottomSheetScaffold overloads build a top bar, and optionally an action-button panel,
 * then hand both to one private scaffold. That scaffold places the button by keyboard state: in
 * the Scaffold bottom bar while the keyboard is null or closed, or inline at the end of the
 * scrolling content while it is open. AccountActionState and SocialAccountState turn state values
 * into one-shot effects: success callbacks, error snackbars and reset callbacks. The remaining
 * helpers map errors to strings and draw links, the avatar and the create-account prompt.
 */
package com.elvotec.main.account.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.features.Keyboard
import com.elvotec.base.foundation.composable.widgets.ButtonPanel
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.RentNoRippleTextLink
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.extensions.externalLink
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.theme.rentBody2Span
import com.elvotec.base.foundation.theme.rentLinkSpanSecondary
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.RentError
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserError
import com.elvotec.main.account.presentation.SocialAccountState

/**
 * Variant with an action button: title, cancel and optional back go to BottomSheetTopBar, and the
 * suspend click handler, enabled flag, label and test tag go to BottomPanel.
 */
@Composable
@Suppress("LongParameterList")
fun AccountBottomSheetScaffold(
    onActionButtonClick: suspend () -> Unit,
    actionButtonEnable: Boolean,
    title: String,
    screenTestTag: String,
    buttonTestTag: String,
    ctaText: String,
    onCancel: () -> Unit,
    snackbarHostState: SnackbarHostState,
    keyboard: Keyboard? = null,
    showBackButton: Boolean = false,
    onBack: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) = AccountBottomSheetScaffold(
    topAppBar = {
        BottomSheetTopBar(
            title = title,
            onCancel = onCancel,
            showBackButton = showBackButton,
            onBack = onBack,
            screenTestTag = screenTestTag,
        )
    },
    snackbarHostState = snackbarHostState,
    keyboard = keyboard,
    bottomBar = {
        BottomPanel(
            onActionButtonClick,
            actionButtonEnable,
            ctaText,
            buttonTestTag,
        )
    },
    content = content,
)

/**
 * Variant without an action button: the top bar offers close only, and bottomBar is null, so no
 * panel shows in either position; the default SnackbarHostState is remembered across
 * recompositions.
 */
@Suppress("LongParameterList")
@Composable
fun AccountBottomSheetScaffold(
    modifier: Modifier,
    title: String,
    screenTestTag: String,
    onClose: () -> Unit,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    keyboard: Keyboard? = null,
    content: @Composable ColumnScope.() -> Unit,
) = AccountBottomSheetScaffold(
    topAppBar = {
        BottomSheetTopBar(
            title = title,
            onClose = onClose,
            screenTestTag = screenTestTag,
        )
    },
    snackbarHostState = snackbarHostState,
    keyboard = keyboard,
    content = content,
    bottomBar = null,
)

/**
 * The root gets testTagsAsResourceId so the testTag values set inside it are exposed as resource
 * ids to UI tests, and imePadding shrinks the scaffold while the soft keyboard is showing.
 */
@Composable
private fun AccountBottomSheetScaffold(
    topAppBar: @Composable () -> Unit,
    snackbarHostState: SnackbarHostState,
    keyboard: Keyboard?,
    bottomBar: (@Composable () -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) = Scaffold(
    modifier = Modifier
        .fillMaxSize()
        .semantics { testTagsAsResourceId = true }
        .imePadding(),
    bottomBar = {
        if (bottomBar != null && (keyboard == null || keyboard is Keyboard.Closed)) {
            // Shown here only when there is no Keyboard or it is Closed; for Keyboard.Opened the
            // same panel is drawn inline instead (see below), so it never appears twice.
            bottomBar()
        }
    },
    containerColor = MaterialTheme.colorScheme.onSurface,
    snackbarHost = { RentSnackbar(snackbarHostState) },
    content = {
        AccountBottomSheetScaffoldContent(
            it,
            topAppBar,
        ) {
            content()
            if (bottomBar != null && keyboard != null && keyboard is Keyboard.Opened) {
                // The 24dp spacer, on top of the column's 10dp item spacing, separates the inline
                // button from the last content item.
                Spacer(Modifier.height(24.dp))
                bottomBar()
            }
        }
    },
)

/**
 * Rounded 14dp top corners give the sheet look; the inner column takes only the scaffold's top and
 * bottom insets and uses its own fixed 24dp horizontal margins.
 */
@Composable
private fun AccountBottomSheetScaffoldContent(
    innerPadding: PaddingValues,
    topAppBar: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = Surface(
    modifier = Modifier.fillMaxSize(),
    shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
) {
    // Padding comes before verticalScroll, so the insets stay fixed while only the children
    // scroll; background comes first so it also fills the padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                top = innerPadding.calculateTopPadding(),
                bottom = innerPadding.calculateBottomPadding(),
                start = 24.dp,
                end = 24.dp,
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        topAppBar()
        // With spacedBy(10.dp) applied on both sides of this spacer, the real gap between top bar
        // and first content item is 10 + 32 + 10 = 52dp.
        Spacer(Modifier.height(32.dp))
        content()
    }
}

/**
 * Turns an AccountActionState into one-shot effects. Success calls onSuccess, Error shows a
 * snackbar and then calls resetShowError, and every other state renders nothing.
 */
@Composable
fun AccountActionState(
    state: AccountActionState,
    onSuccess: () -> Unit,
    snackbarHostState: SnackbarHostState,
    errorMessageResource: Int,
    resetShowError: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    when (state) {
        is AccountActionState.Success -> LaunchedEffect(state) { onSuccess() }
        is AccountActionState.Error -> {
            // Resolved during composition because getAccountErrorMessage reads stringResource,
            // which a LaunchedEffect block cannot call.
            val message = getAccountErrorMessage(
                error = state.error,
                defaultMessage = errorMessageResource,
            )

            LaunchedEffect(state) {
                showRentSnackBar(
                    true,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = scope,
                    message = message,
                )
                // Called only after showRentSnackBar returns, so the caller can clear the Error
                // state; a later Error value that is not equal restarts the effect.
                resetShowError()
            }
        }

        else -> {
            // Do nothing
        }
    }
}

@Composable
fun SocialAccountState(
    state: SocialAccountState,
    snackbarHostState: SnackbarHostState,
    onSuccess: () -> Unit,
    resetState: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The loading dialog is visible exactly while the state is Loading and hides on any other
    // state.
    RentLoadingDialog(state is SocialAccountState.Loading)
    // Read here because composition locals are not available inside the LaunchedEffect coroutine.
    val context = LocalContext.current
    LaunchedEffect(state) {
        when (state) {
            is SocialAccountState.LoginSuccess -> {
                onSuccess()
                // Reset after onSuccess so the same LoginSuccess is not handled again.
                resetState()
            }

            is SocialAccountState.Error -> {
                // Any error that is not a GenericError falls back to GENERIC_ERROR, which yields
                // the generic login-failure text. Unlike AccountActionState, the state is reset
                // before the snackbar is shown.
                val message = getSocialSignInErrorMessage(context, state.error as? GenericError ?: GenericError.GENERIC_ERROR)
                resetState()
                showRentSnackBar(
                    true,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = scope,
                    message = message,
                )
            }

            else -> {
                // Do nothing
            }
        }
    }
}

/**
 * Only NO_GOOGLE_ACCOUNT has a dedicated message; every other GenericError maps to the
 * login-failure string.
 */
private fun getSocialSignInErrorMessage(context: Context, error: GenericError) =
    when (error) {
        GenericError.NO_GOOGLE_ACCOUNT -> context.getString(R.string.no_google_account_message)
        else -> context.getString(R.string.login_failure_message)
    }

@Composable
fun AccountExternalLink(
    modifier: Modifier,
    textResource: Int,
    url: String,
    context: Context = LocalContext.current,
    isTopItem: Boolean = false,
    onError: (Throwable) -> Unit,
) {
    // For example, isTopItem = true gives 0dp top padding, so the first link sits flush; every
    // later link gets 8dp.
    val topPadding = if (isTopItem) 0.dp else 8.dp
    val modifierWithPadding = modifier.padding(top = topPadding)
    val text = stringResource(textResource)
    AccountSettingLink(modifier = modifierWithPadding, text = text) {
        // Opening the URL is left to the externalLink extension, and failures are reported through
        // onError instead of being thrown here.
        context.externalLink(url, onError)
    }
}

/**
 * The link reuses rentSubheader2 but forces its font size to 20sp.
 */
@Composable
fun AccountSettingLink(modifier: Modifier = Modifier, text: String, onClick: () -> Unit,) = RentNoRippleTextLink(
    text = text,
    modifier = modifier,
    onClick = onClick,
    style = MaterialTheme.typography.rentSubheader2.copy(fontSize = 20.sp),
)

@Composable
fun Avatar(modifier: Modifier = Modifier, avatar: Bitmap, accountType: UserAccountType?) {
    // The white circular background shows behind transparent areas of the 80dp clipped avatar
    // image.
    Box(modifier = modifier.background(Color.White, CircleShape)) {
        Image(
            bitmap = avatar.asImageBitmap(),
            contentDescription = "",
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape),
        )

        // Only Google accounts get a badge; a null or any other account type shows the plain
        // avatar.
        when (accountType) {
            UserAccountType.Google ->
                Box(
                    modifier = Modifier
                        .background(Color.White, CircleShape)
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                            CircleShape,
                        )
                        .align(Alignment.BottomEnd),
                ) {
                    // 18dp icon plus 4dp padding per side gives a 26dp white badge, ringed by a
                    // 1dp outline and pinned to the avatar's bottom-end corner.
                    Image(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(18.dp)
                            .clip(CircleShape),
                        painter = painterResource(R.drawable.ic_google),
                        contentDescription = "",
                    )
                }

            else -> Unit
        }
    }
}

@Composable
private fun BottomPanel(
    onClick: suspend () -> Unit,
    enabled: Boolean,
    buttonText: String,
    buttonTestTag: String,
) {
    // RentLeadAsyncButton takes the suspend onClick directly, and the test tag set here is what UI
    // tests use to find it.
    ButtonPanel {
        RentLeadAsyncButton(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp)
                .semantics { testTag = buttonTestTag },
            enabled = enabled,
            onClick = onClick,
        ) {
            RentPrimaryButtonText(buttonText)
        }
    }
}

/**
 * BAD_CREDENTIALS and EMAIL_IN_USE get fixed messages; any other error shows the caller's
 * defaultMessage string resource.
 */
@Composable
fun getAccountErrorMessage(error: RentError, defaultMessage: Int): String =
    when (error) {
        UserError.BAD_CREDENTIALS -> stringResource(R.string.login_bad_input_message)
        UserError.EMAIL_IN_USE -> stringResource(R.string.signup_email_in_use_error_message)
        else -> stringResource(defaultMessage)
    }

@Composable
fun CreateAccountButton(modifier: Modifier = Modifier, onCreateAccount: () -> Unit) {
    // The localized label is used both as the visible link text and as the annotation tag.
    val tag = stringResource(R.string.create_one)
    val buttonText = buildAnnotatedString {
        // The body style is pushed without a matching pop, so it covers the whole string; the link
        // text also gets rentLinkSpanSecondary from the link styles.
        pushStyle(MaterialTheme.typography.rentBody2Span)
        append(stringResource(R.string.have_an_account))
        append(" ")
        val action = LinkAnnotation.Clickable(
            tag = tag,
            styles = TextLinkStyles(
                style = MaterialTheme.typography.rentLinkSpanSecondary,
            ),
            linkInteractionListener = remember(onCreateAccount) {
                // Remembered with onCreateAccount as the key, so the listener is rebuilt only when
                // the callback itself changes.
                LinkInteractionListener { onCreateAccount.invoke() }
            },
        )
        withLink(action) {
            // A string annotation with the same tag is added under the link, alongside the
            // LinkAnnotation that handles clicks.
            pushStringAnnotation(tag, tag)
            append(tag)
        }
    }
    Text(
        text = buttonText,
        modifier = modifier,
        style = TextStyle(textAlign = TextAlign.Center),
    )
}

/**
 * Renders the prompt in both light and dark themes with a no-op callback.
 */
@PreviewLightDark
@Composable
private fun PreviewCreateAccountButton() = PreviewAppTheme {
    CreateAccountButton { }
}
