/*
 * Builds the account tab: guests see a sign-up prompt with create-account, optional social sign-in
 * and log-in choices, and signed-in users see a profile card; settings and the app version follow
 * for everyone, and a sign-out button appears only for non-guests. AccountScreen wraps the page in
 * RentBottomSheetDialog. Each action in AccountActions records a screen view, sometimes clears a
 * form, points the sheet at an AccountSheetContentState and opens it. The sheetContent lambda then
 * composes the matching panel. Account-level outcomes reach the user through one shared
 * SnackbarHostState or a loading dialog, and profile data arrives as StateFlows that the child
 * composables collect themselves.
 */
package com.elvotec.main.account.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.telephony.PhoneNumberUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Devices.NEXUS_5
import androidx.compose.ui.tooling.preview.Devices.PIXEL_C
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentBottomSheetDialog
import com.elvotec.base.foundation.composable.widgets.ConfirmationDialog
import com.elvotec.base.foundation.composable.widgets.OrSeparator
import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.composable.widgets.RentCustomOutlinedButton
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.RentNoRippleTextLink
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonPosition
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.leadButtonShape
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody2Span
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentLegalBold
import com.elvotec.base.foundation.theme.rentLinkSpanTertiary
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.model.isGuest
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.AccountSignUpViewModel
import com.elvotec.main.account.presentation.AccountState
import com.elvotec.main.account.presentation.AccountUpdateProfileViewModel
import com.elvotec.main.account.presentation.AccountViewModel
import com.elvotec.main.account.presentation.AppSettingsViewModel
import com.elvotec.main.account.presentation.FeedbackValues
import com.elvotec.main.account.presentation.PrivacyDataViewModel
import com.elvotec.main.account.presentation.SocialLoginViewModel
import com.elvotec.main.account.presentation.UpdateProfileActions
import com.elvotec.main.legal.LegalUrls
import com.elvotec.main.ui.BottomNavigationActions
import com.elvotec.main.ui.BottomNavigationBar
import com.elvotec.main.ui.MainScreenScaffold
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun AccountScreen(
    accountViewModel: AccountViewModel,
    signUpViewModel: AccountSignUpViewModel,
    loginViewModel: AccountLoginViewModel,
    socialLoginViewModel: SocialLoginViewModel,
    appSettingsViewModel: AppSettingsViewModel,
    privacyDataViewModel: PrivacyDataViewModel,
    bottomNavigationActions: BottomNavigationActions,
) {
    // Collecting with lifecycle awareness stops the flow while the screen is below STARTED. A new
    // AccountState value therefore recomposes AccountState below only while the tab is visible.
    val state by accountViewModel.state.collectAsStateWithLifecycle()
    // One remembered host is shared by the scaffold, AccountState and SocialAccountState, so
    // logout, deletion and social-login messages all appear in the same place and the host
    // survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val socialAccountState by socialLoginViewModel.state.collectAsStateWithLifecycle()
    val legalUrls by accountViewModel.legalUrls.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Inside sheetContent, the name state means the sheet's content state and shadows the account
    // state collected above. hideBottomSheet is the close callback every panel gets. The trailing
    // lambda receives bottomSheetState and showBottomSheet, which the actions below use to open
    // panels.
    RentBottomSheetDialog(
        sheetContent = { state, hideBottomSheet ->
            when (state) {
                is AccountSheetContentState.CreateAccount -> {
                    SignUp(hideBottomSheet, signUpViewModel)
                }
                is AccountSheetContentState.EditAccount -> {
                    UpdateProfile(hideBottomSheet)
                }
                is AccountSheetContentState.Login -> {
                    Login(hideBottomSheet, loginViewModel)
                }
                is AccountSheetContentState.EditAppTheme -> {
                    EditAppThemeScreen(
                        dismiss = hideBottomSheet,
                        appSettingsViewModel = appSettingsViewModel,
                    )
                }
                is AccountSheetContentState.OpenSourceLicenses -> {
                    // The license list is read from the account view model each time this branch
                    // composes, not cached on the screen.
                    OpenSourceLicenses(
                        dismiss = hideBottomSheet,
                        licenses = accountViewModel.getLicences()
                    )
                }
                is AccountSheetContentState.PrivacyData -> {
                    // Collection starts only when the privacy panel is composed and stops when
                    // another panel replaces it. Privacy state is not observed while the sheet
                    // shows anything else.
                    val privacyDataState by privacyDataViewModel.uiState.collectAsStateWithLifecycle()
                    PrivacySheet(
                        state = privacyDataState,
                        onUsageDataChanged = privacyDataViewModel::setShareUsageData,
                        onClose = hideBottomSheet,
                        onError = accountViewModel::trackLinkClick,
                    )
                }
                else -> {}
            }
        },
    ) { bottomSheetState, showBottomSheet ->
        val actions = AccountActions(
            onCreateAccount = {
                accountViewModel.trackScreenView(TrackingScreenName.ACCOUNT_CREATE)
                signUpViewModel.clear()
                bottomSheetState.navigate(AccountSheetContentState.CreateAccount)
                showBottomSheet(true)
            },
            onGoogleSignIn = { socialLoginViewModel.googleSignIn(context, TrackingScreenName.ACCOUNT) },
            onOpenLogin = {
                accountViewModel.trackScreenView(TrackingScreenName.ACCOUNT_SIGN_IN)
                loginViewModel.clear()
                bottomSheetState.navigate(AccountSheetContentState.Login)
                showBottomSheet(true)
            },
            onLogout = accountViewModel::logout,
            onDeleteAccount = accountViewModel::deleteAccount,
            onEditAccount = {
                accountViewModel.trackScreenView(TrackingScreenName.ACCOUNT_EDIT)
                bottomSheetState.navigate(AccountSheetContentState.EditAccount)
                showBottomSheet(true)
            },
            onAppearanceClick = {
                appSettingsViewModel.trackScreenView(TrackingScreenName.LIGHT_DARK_MODE)
                bottomSheetState.navigate(AccountSheetContentState.EditAppTheme)
                showBottomSheet(true)
            },
            onOpenSourceLicenses = {
                accountViewModel.trackScreenView(TrackingScreenName.OPEN_SOURCES_LICENSES)
                bottomSheetState.navigate(AccountSheetContentState.OpenSourceLicenses)
                showBottomSheet(true)
            },
            onPrivacyData = {
                privacyDataViewModel.trackScreenView(TrackingScreenName.PRIVACY_AND_DATA)
                bottomSheetState.navigate(AccountSheetContentState.PrivacyData)
                showBottomSheet(true)
            },
            onError = accountViewModel::trackLinkClick,
        )

        // Every action that opens a panel runs in the same order: track the screen view, then, for
        // create-account and login only, clear that view model's form. Next it navigates the sheet
        // and finally calls showBottomSheet(true), so the content is chosen before the sheet
        // becomes visible. Logout, delete, Google sign-in and onError call view model methods
        // directly and never touch the sheet.
        MainScreenScaffold(
            snackbarHostState,
            topBar = {},
            bottomBar = {
                BottomNavigationBar(
                    bottomNavigationActions,
                    Account,
                )
            },
            content = { innerPadding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = 12.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Rendered before the content so the loading dialog and snackbars react to
                    // every state change, whichever branch AccountContent shows.
                    AccountState(
                        state,
                        snackbarHostState,
                    )

                    // The user, avatar and card are passed as flows rather than values, so
                    // AccountContent and LoggedInUser each collect them. socialAccountsOptions and
                    // getFeedbackValues are called again on every recomposition of this column.
                    AccountContent(
                        accountViewModel.user,
                        accountViewModel.avatar,
                        accountViewModel.userCard,
                        actions,
                        socialLoginViewModel.socialAccountsOptions(),
                        accountViewModel.getFeedbackValues(),
                        legalUrls
                    )

                    // Placed last so it sees the latest social login state. A successful social
                    // sign-in needs no extra step here, because the user flow feeding
                    // AccountContent switches the page. The reset hook goes straight to the social
                    // login view model.
                    SocialAccountState(
                        socialAccountState,
                        snackbarHostState,
                        onSuccess = {},
                        resetState = socialLoginViewModel::resetState
                    )
                }
            },
        )
    }
}

/**
 * Maps every sign-up form callback to the matching view model update. Cancel records the cancel
 * click before closing the sheet. A finished sign-up only closes it. Form, validity and state are
 * passed uncollected, so SignUpScreen observes them itself.
 */
@Composable
private fun SignUp(
    onDismiss: () -> Unit,
    signUpViewModel: AccountSignUpViewModel
) {
    val signUpActions = SignUpActions(
        onCancel = {
            signUpViewModel.trackCancelClick(TrackingScreenName.ACCOUNT_CREATE)
            onDismiss()
        },
        onSignUp = { signUpViewModel.signUp(TrackingScreenName.ACCOUNT) },
        onFirstNameChanged = { signUpViewModel.updateFirstName(it) },
        onLastNameChanged = { signUpViewModel.updateLastName(it) },
        onEmailChanged = { signUpViewModel.updateEmail(it) },
        onPasswordChanged = { signUpViewModel.updatePassword(it) },
        onConfirmPasswordChanged = { signUpViewModel.updateConfirmPassword(it) },
        onSignedUp = onDismiss,
        resetState = { signUpViewModel.resetState() }
    )

    SignUpScreen(
        signUpActions,
        signUpViewModel.signUpForm,
        signUpViewModel.validForm,
        signUpViewModel.state
    )
}

/**
 * Login's own navigation lives in LoginNavigationController; both cancelling and finishing simply
 * close the account sheet.
 */
@Composable
private fun Login(
    onDismiss: () -> Unit,
    loginViewModel: AccountLoginViewModel
) {
    LoginNavigationController(
        loginViewModel = loginViewModel,
        originatingScreen = TrackingScreenName.ACCOUNT,
        onCancel = onDismiss,
        onFinished = onDismiss
    )
}

/**
 * The profile editor gets its view model from Koin rather than a parameter. Both cancel and a
 * completed save call resetForm before closing the sheet, so no edited values stay in the form.
 * Cancel also records the cancel click for ACCOUNT_EDIT. Like the other panels, the editor
 * receives flows and collects them itself.
 */
@Composable
private fun UpdateProfile(onDismiss: () -> Unit) {
    val model = koinViewModel<AccountUpdateProfileViewModel>()
    val user = model.user
    val userCard = model.userCard
    val avatar = model.avatar
    val actions = UpdateProfileActions(
        onCancel = {
            model.resetForm()
            model.trackCancelClick(TrackingScreenName.ACCOUNT_EDIT)
            onDismiss()
        },
        onSave = model::updateProfile,
        onUpdateFirstName = model::updateFirstName,
        onUpdateLastName = model::updateLastName,
        onUpdateEmail = model::updateEmail,
        onUpdatePhone = model::updatePhone,
        onUpdateMoveInDate = model::updateMoveInDate,
        onSaved = {
            model.resetForm()
            onDismiss()
        },
        resetErrorState = model::resetState,
    )

    AccountUpdateProfileScreen(
        userFlow = user,
        userCardFlow = userCard,
        avatarFlow = avatar,
        updateProfileActions = actions,
        updateProfileForm = model.updateProfileForm,
        updateProfileState = model.state,
        updateProfileEnabled = model.updateProfileEnabled,
    )
}

/**
 * Turns AccountState into feedback: the loading dialog shows only while the state equals Loading,
 * and each failure or deletion state shows one snackbar. LaunchedEffect(Unit) runs once each time
 * its branch enters composition. Recomposing in the same state does not repeat the message, but
 * leaving that state and returning does.
 */
@Composable
private fun AccountState(
    state: AccountState,
    snackbarHostState: SnackbarHostState
) {
    // Snackbars are launched in this composition's scope, which is cancelled when AccountState
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Messages are resolved here because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutines below.
    val logoutFailureMessage = stringResource(R.string.logout_failure_message)
    val deleteAccountFailureMessage = stringResource(R.string.delete_account_failure_message)
    val accountDeletedMessage = stringResource(R.string.account_deleted)

    RentLoadingDialog(
        show = state == AccountState.Loading
    )

    when (state) {
        AccountState.LogoutFailed -> {
            LaunchedEffect(Unit) {
                showRentSnackBar(
                    visible = true,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = scope,
                    message = logoutFailureMessage
                )
            }
        }
        AccountState.DeleteAccountFailed -> {
            LaunchedEffect(Unit) {
                showRentSnackBar(
                    visible = true,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = scope,
                    message = deleteAccountFailureMessage
                )
            }
        }
        AccountState.AccountDeleted -> {
            LaunchedEffect(Unit) {
                showRentSnackBar(
                    visible = true,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = scope,
                    message = accountDeletedMessage
                )
            }
        }
        else -> {}
    }
}

/**
 * Chooses the page body from the collected user. A guest gets the explanatory paragraph and
 * account options; anyone else gets the profile card. Settings always follows. Logout is added
 * only for non-guests, and the version line always closes the page. Settings receives the user
 * too, so it can vary by account state.
 */
@Composable
private fun AccountContent(
    userState: StateFlow<User?>,
    avatarState: StateFlow<Bitmap?>,
    userCardState: StateFlow<UserCard?>,
    actions: AccountActions,
    options: SocialAccountOptions,
    feedbackValues: FeedbackValues,
    legalUrlState: LegalUrls?,
) {
    // The user is collected here only to pick the branch; LoggedInUser collects the same flow
    // again for its own display.
    val user by userState.collectAsStateWithLifecycle()

    if (user.isGuest) {
        SectionParagraphText(
            text = stringResource(R.string.create_account_message),
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            textAlign = TextAlign.Center,
        )

        AccountOptions(actions, options)
    } else {
        LoggedInUser(
            userState,
            avatarState,
            userCardState,
            actions.onEditAccount
        )
    }

    Settings(user, actions, feedbackValues, legalUrlState)

    if (!user.isGuest) {
        Logout(actions.onLogout)
    }

    Version()
}

/**
 * Shows the social sign-in section and the "or" separator only when social sign-in is enabled.
 * Otherwise the column holds just the create-account button and the log-in link, spaced 32dp apart
 * and centred.
 */
@Composable
fun AccountOptions(accountActions: AccountActions, accountOptions: SocialAccountOptions) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (accountOptions.hasSocialSignInEnabled()) {
            SocialAccountSection(accountActions = accountActions, accountOptions = accountOptions)

            OrSeparator()
        }

        AccountButton(
            onClick = accountActions.onCreateAccount,
            stringResource(id = R.string.create_account),
            modifier = Modifier.semantics {
                testTag = "create_account_btn"
            },
        )

        LoginButton(accountActions.onOpenLogin)
    }
}

/**
 * The Google button appears only when its own flag is on. With hasSocialSignInEnabled true but
 * Google disabled, the section composes as an empty column above the separator.
 */
@Composable
fun SocialAccountSection(accountActions: AccountActions, accountOptions: SocialAccountOptions) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (accountOptions.isGoogleSignInEnabled()) {
            AccountButton(
                onClick = accountActions.onGoogleSignIn,
                text = stringResource(R.string.continue_with_google),
                icon = R.drawable.ic_google,
                modifier = Modifier.semantics {
                    testTag = "google_sign_in_btn"
                },
            )
        }
    }
}

/**
 * Collects user, avatar and card separately, so a change in any one recomposes the card. Inside
 * the tinted, rounded box, each row is conditional: the avatar when a bitmap exists, the name when
 * non-blank, then the contact rows and the edit link, which is always present.
 */
@Composable
private fun LoggedInUser(
    userState: StateFlow<User?>,
    avatarState: StateFlow<Bitmap?>,
    userCardState: StateFlow<UserCard?>,
    onEditAccount: () -> Unit,
) {
    val user by userState.collectAsStateWithLifecycle()
    val avatar by avatarState.collectAsStateWithLifecycle()
    val userCard by userCardState.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 32.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surfaceContainerHigh,
                    RoundedCornerShape(4.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Account type comes from the user and may be null while the user is not yet loaded;
            // the avatar is drawn regardless.
            avatar?.let {
                Avatar(avatar = it, accountType = user?.accountType)
            }

            // A null user or a blank formatted name skips the row entirely instead of leaving an
            // empty single-line Text.
            user?.getFormattedName("")?.takeIf {
                it.isNotBlank()
            }?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .semantics {
                            testTag = "profile_first_name"
                        },
                    style = MaterialTheme.typography.rentH5,
                    color = MaterialTheme.colorScheme.onSurface,
                    lineHeight = 26.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            UserData(user, userCard)

            RentNoRippleTextLink(
                text = stringResource(R.string.edit),
                onClick = onEditAccount,
                style = MaterialTheme.typography.rentSubheader2.copy(fontSize = 20.sp),
                modifier = Modifier.semantics {
                    testTag = "profile_edit_link"
                }
            )
        }
    }
}

/**
 * Each contact row is omitted when its source is null or blank. With no email, phone or move-in
 * date the column renders nothing.
 */
@Composable
private fun UserData(user: User?, userCard: UserCard?) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        user?.email?.takeIf { it.isNotBlank() }?.let { email ->
            Text(
                text = email,
                modifier = Modifier
                    .semantics {
                        testTag = "profile_email_address"
                    },
                style = MaterialTheme.typography.rentBody2,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The raw number goes to PhoneNumberUtils with the US as the default country, so
        // formatting follows US conventions whatever the device locale.
        userCard?.phone?.takeIf { it.isNotBlank() }?.let { phoneNumber ->
            Text(
                text = PhoneNumberUtils.formatNumber(phoneNumber, phoneNumber, Locale.US.country),
                modifier = Modifier
                    .semantics {
                        testTag = "profile_phone_number"
                    },
                style = MaterialTheme.typography.rentBody2,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The move-in date is formatted with the pattern MMM d, yyyy: abbreviated month, day
        // without padding and four-digit year. Month names follow the device's default locale, and
        // the result is inserted into the move_in_on_date string.
        userCard?.moveInDateOrNull()
            ?.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
            ?.takeIf { it.isNotBlank() }
            ?.let { date ->
                Text(
                    text = stringResource(id = R.string.move_in_on_date, date),
                    modifier = Modifier
                        .semantics {
                            testTag = "profile_move_in_date"
                        },
                    style = MaterialTheme.typography.rentBody2,
                    color = MaterialTheme.colorScheme.onSurface,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
    }
}

/**
 * The button only raises the confirmation dialog. Signing out happens solely through the dialog's
 * confirm action, and dismissing clears the flag. The flag is held with remember, so it resets
 * when this composable leaves composition.
 */
@Composable
private fun Logout(onLogout: () -> Unit) {
    var showLogoutDialog by remember { mutableStateOf(false) }

    if (showLogoutDialog) {
        ConfirmationDialog(
            title = stringResource(id = R.string.sign_out),
            disclaimer = stringResource(id = R.string.sign_out_confirmation),
            positiveButtonText = stringResource(id = R.string.sign_out),
            dismissAction = { showLogoutDialog = false },
            confirmAction = onLogout,
        )
    }

    RentButton(
        isPrimary = true,
        onClick = { showLogoutDialog = true },
        modifier = Modifier
            .padding(top = 48.dp)
            .semantics {
                testTag = "Sign Out"
            },
        shape = leadButtonShape,
    ) {
        Text(stringResource(R.string.sign_out))
    }
}

@Composable
private fun Version() {
    // The version format takes a name string and a numeric build number, both read from the
    // installed package here.
    val context = LocalContext.current
    // Keyed on the context, so the package manager is queried once per context rather than on
    // every recomposition.
    val packageInfo = remember(context) {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }
    // versionCode is deprecated on newer APIs, hence the suppression. A null versionName is
    // replaced before formatting.
    @Suppress("DEPRECATION")
    val versionLabel = stringResource(
        id = R.string.version,
        packageInfo.versionName ?: "",
        packageInfo.versionCode
    )

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp, bottom = 24.dp)
            .semantics {
                testTag = "app_version_and_build"
            },
        text = versionLabel,
        style = MaterialTheme.typography.rentLegalBold,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center
    )
}

/**
 * Outlined account-style button with an optional leading drawable. Color.Unspecified keeps the
 * icon's own colours instead of tinting it. modifier has no default, so every caller must pass
 * one; the callers here pass test tags.
 */
@Composable
fun AccountButton(onClick: () -> Unit, text: String, icon: Int? = null, modifier: Modifier) {
    RentCustomOutlinedButton(
        onClick,
        modifier,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        borderColor = MaterialTheme.colorScheme.outline,
        shape = leadButtonShape,
    ) {
        icon?.let {
            RentPrimaryButtonIcon(
                drawableResource = icon,
                tint = Color.Unspecified,
                position = RentPrimaryButtonPosition.LEFT
            )
        }
        Text(
            text = text,
            style = MaterialTheme.typography.rentBody2
        )
    }
}

/**
 * Only the word built from R.string.login is clickable. Tapping the prompt before it does nothing,
 * because the listener is attached to the link span, not to the Text.
 */
@Composable
private fun LoginButton(onLoginClick: () -> Unit) {
    val login = stringResource(id = R.string.login)

    // buildAnnotatedString is inline, so composable reads such as stringResource and MaterialTheme
    // typography are allowed inside the builder.
    val annotatedString = buildAnnotatedString {
        withStyle(style = MaterialTheme.typography.rentBody2Span) {
            append(stringResource(id = R.string.already_have_account))
        }
        // The two spaces separate the plain prompt from the link span.
        append("  ")
        val linkStyle = TextLinkStyles(
            style = MaterialTheme.typography.rentLinkSpanTertiary,
        )
        // The tag reuses the localized login label; the click is handled by
        // linkInteractionListener, not by looking up the tag.
        withLink(
            link = LinkAnnotation.Clickable(
                tag = login,
                styles = linkStyle,
                linkInteractionListener = {
                    onLoginClick()
                }
            )
        ) {
            append(login)
        }
    }

    // Full width with centred alignment puts the combined prompt and link in the middle of the
    // row.
    Text(
        text = annotatedString,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp)
            .semantics {
                testTag = "Log In"
            },
        style = TextStyle(
            textAlign = TextAlign.Center
        ),
    )
}

/**
 * Renders the log-in prompt on a phone and a tablet device profile with a no-op click.
 */
@Composable
@Preview(device = NEXUS_5)
@Preview(device = PIXEL_C)
private fun PreviewLoginButton() {
    PreviewAppTheme {
        LoginButton {}
    }
}

/**
 * Feeds LoggedInUser fixed flows, so the card can be seen without a view model. The context is
 * captured before PreviewAppTheme so the avatar drawable can be decoded.
 */
@Composable
@Preview(device = NEXUS_5)
@Preview(device = PIXEL_C)
private fun LoggedInUserPreview() {
    val context = LocalContext.current
    PreviewAppTheme {
        val userState = MutableStateFlow(
            User(
                id = "",
                email = "tenant@mail.example",
                fullName = "Ellen Ripley",
            )
        )
        // The move-in date is one month after today, written as year-month-day followed by a
        // literal T.
        val moveInDate = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'"))
        val userCardState = MutableStateFlow(
            UserCard(
                phone = "5555555555",
                moveInDate = moveInDate,
            )
        )
        // Decoding a bundled drawable gives a non-null avatar, so the preview also shows the
        // avatar row.
        val avatarState = MutableStateFlow(BitmapFactory.decodeResource(context.resources, R.drawable.error_image))

        LoggedInUser(
            userState = userState,
            avatarState = avatarState,
            userCardState = userCardState,
            onEditAccount = {}
        )
    }
}
