/*
 * Registers a bottom-sheet destination for the SavedSearchLogin route and draws the login sheet
 * shown in it. The route's originatingScreen is carried as a serialized TrackingScreenName through
 * a custom nav type, read back when the sheet opens, and passed on together with a dismiss
 * callback that pops the back stack. The login composable collects state from two view models and
 * lays out a header, optional social sign-in, the email form and a create-account button inside a
 * shared scaffold. It then passes each view model's state to its own handler, along with that view
 * model's resetState and the onLoggedIn action.
 */
package com.elvotec.main.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.toRoute

import com.elvotec.R
import com.elvotec.base.foundation.CustomNavType
import com.elvotec.base.foundation.composable.widgets.OrSeparator
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.SocialLoginViewModel
import com.stefanoq21.material3.navigation.bottomSheet

import kotlin.reflect.typeOf

/**
 * The typeMap entry is required because the route holds a TrackingScreenName; without it the
 * navigation library has no way to encode or decode that argument.
 */
fun NavGraphBuilder.savedSearchLogin(navController: NavController) =
    bottomSheet<SavedSearchLogin>(
        typeMap = mapOf(
            typeOf<TrackingScreenName>() to CustomNavType(TrackingScreenName::class.java, TrackingScreenName.serializer())
        )
    ) {
        // toRoute rebuilds the SavedSearchLogin instance from this back stack entry's arguments.
        val originatingScreen = it.toRoute<SavedSearchLogin>().originatingScreen
        // Cancelling calls popBackStack, which removes this sheet's destination and so closes it.
        AccountSheetNavController(originatingScreen) { navController.popBackStack() }
    }

@Composable
internal fun AccountSheetLogin(
    originatingScreen: TrackingScreenName,
    loginViewModel: AccountLoginViewModel,
    socialLoginViewModel: SocialLoginViewModel,
    accountActions: AccountActions,
    snackbarHostState: SnackbarHostState,
    accountSheetActions: AccountSheetActions,
    accountOptions: SocialAccountOptions
) {
    // The login button is enabled only while validForm is true, and pressing it calls
    // accountActions.onLogin rather than a view model method.
    val validForm by loginViewModel.validForm.collectAsStateWithLifecycle()
    val state by loginViewModel.state.collectAsStateWithLifecycle()
    val socialState by socialLoginViewModel.state.collectAsStateWithLifecycle()

    AccountBottomSheetScaffold(
        title = stringResource(R.string.login),
        screenTestTag = "login_page_title",
        buttonTestTag = "log_in_button",
        ctaText = stringResource(R.string.login),
        actionButtonEnable = validForm,
        onActionButtonClick = accountActions.onLogin,
        onCancel = accountSheetActions.onCancel,
        snackbarHostState = snackbarHostState
    ) {

        Text(
            text = stringResource(R.string.save_your_search),
            modifier = Modifier.padding(bottom = 2.dp),
            style = MaterialTheme.typography.rentH5,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp
        )
        Text(
            text = stringResource(R.string.save_your_search_message),
            style = MaterialTheme.typography.rentBody2,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )

        // The social buttons and the separator appear together only when hasSocialSignInEnabled
        // returns true; otherwise the email form follows the message directly.
        if (accountOptions.hasSocialSignInEnabled()) {
            Column(
                modifier = Modifier.padding(bottom = 22.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SocialAccountSection(accountActions, accountOptions)
                OrSeparator()
            }
        }

        // Field edits go straight to the view model's update methods, while forgot password is
        // routed out as a sheet action.
        LoginForm(
            loginForm = loginViewModel.loginForm,
            onEmailChanged = loginViewModel::updateEmail,
            onPasswordChanged = loginViewModel::updatePassword,
            onForgotPassword = accountSheetActions.onForgotPassword
        )

        CreateAccountButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            onCreateAccount = accountSheetActions.onCreateAccount
        )

        // Email login and social login states are handled separately, each with its own view
        // model's resetState, so either path can lead to onLoggedIn.
        AccountActionState(
            state,
            accountSheetActions.onLoggedIn,
            snackbarHostState,
            R.string.login_failure_message,
            loginViewModel::resetState
        )

        SocialAccountState(
            socialState,
            snackbarHostState,
            accountSheetActions.onLoggedIn,
            socialLoginViewModel::resetState
        )
    }
}
