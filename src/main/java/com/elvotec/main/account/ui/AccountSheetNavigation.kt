/*
 * Hosts the account bottom sheet as a three-destination navigation graph: login, reset password
 * and create account. The snackbar state and one sign-up view model are created above the NavHost,
 * while the login, social login and reset-password view models are resolved inside their
 * destinations. Each destination builds remembered callbacks that record a tracking event and then
 * either move within the graph or call onDismiss to close the sheet. The login destination passes
 * the email from its form to the reset-password destination as a route argument, which becomes
 * that view model's constructor parameter.
 */
package com.elvotec.main.account.ui

import android.content.Context
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.AccountResetPasswordViewModel
import com.elvotec.main.account.presentation.AccountSignUpViewModel
import com.elvotec.main.account.presentation.SocialLoginViewModel

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * originatingScreen is forwarded to the login and sign-up calls for tracking. onDismiss closes the
 * sheet on cancel, successful login, finished reset or completed sign-up.
 */
@Composable
fun AccountSheetNavController(
    originatingScreen: TrackingScreenName,
    onDismiss: () -> Unit,
) {
    // Remembered so the same host state survives recomposition; of the three destinations, it is
    // handed only to the login screen.
    val snackBarHostState: SnackbarHostState = remember { SnackbarHostState() }
    val navController: NavHostController = rememberNavController()
    // Ties view tracking to this nav controller, so moving between the three destinations is
    // reported as view changes.
    NavigationViewTrackingEffect(navController)
    // The registry owner is read from the composition, but its value is not used here.
    LocalActivityResultRegistryOwner.current
    // Resolved outside the NavHost, so it belongs to the enclosing view model store owner rather
    // than a back stack entry. The login and create-account destinations therefore share one
    // instance.
    val signUpViewModel: AccountSignUpViewModel = koinViewModel()
    val context: Context = LocalContext.current

    NavHost(navController, startDestination = AccountSheetNavigationRoute.Login.route) {
        composable(route = AccountSheetNavigationRoute.Login.route) {
            val accountLoginViewModel: AccountLoginViewModel = koinViewModel()
            val socialLoginViewModel: SocialLoginViewModel = koinViewModel()
            val onCreateAccount: (String) -> Unit = remember(signUpViewModel) {
                { value -> signUpViewModel.updateEmail(value) }
            }
            val onGoogleSignInClick: () -> Unit =
                remember(socialLoginViewModel, context) {
                    {
                        // The screen name is fixed to SAVED_SEARCH_SIGN_IN whatever
                        // originatingScreen is; the context is a remember key so a new context
                        // yields a new lambda.
                        socialLoginViewModel.googleSignIn(context, TrackingScreenName.SAVED_SEARCH_SIGN_IN)
                    }
                }
            // Suspending, so the login screen can await the login call; keyed on originatingScreen
            // so a changed origin produces a fresh lambda.
            val onSubmit: suspend () -> Unit = remember(accountLoginViewModel, originatingScreen) {
                suspend { accountLoginViewModel.login(originatingScreen, TrackingScreenName.SAVED_SEARCH_SIGN_IN) }
            }
            val onCancel: () -> Unit = remember(
                accountLoginViewModel,
                onDismiss
            ) {
                {
                    accountLoginViewModel.trackCancelClick(TrackingScreenName.SAVED_SEARCH_SIGN_IN)
                    onDismiss()
                }
            }
            val onForgotPasswordClick: (String) -> Unit = remember(
                accountLoginViewModel,
                navController
            ) {
                { lastEditedLogin ->
                    accountLoginViewModel.trackForgotPassword(TrackingScreenName.SAVED_SEARCH_SIGN_IN)
                    navController.navigate(
                        AccountSheetNavigationRoute.ResetPassword.route.replace(
                            "{email}",
                            accountLoginViewModel
                                .loginForm.value.email
                        )
                    )
                    // Runs after navigate, so the forgot-password screen view is recorded once the
                    // navigation request is issued.
                    accountLoginViewModel.trackScreenView(TrackingScreenName.ACCOUNT_FORGOT_PASSWORD)
                }
            }

            val onCreateAccountClick: () -> Unit = remember(
                signUpViewModel,
                navController
            ) {
                {
                    signUpViewModel.trackScreenView(TrackingScreenName.SAVED_SEARCH_SIGN_UP)
                    // The shared sign-up view model outlives the create-account destination, so
                    // clear runs before every navigation to it.
                    signUpViewModel.clear()
                    navController.navigate(AccountSheetNavigationRoute.CreateAccount.route)
                }
            }

            // A successful login calls onDismiss directly as onLoggedIn, with no tracking step,
            // unlike onCancel.
            AccountSheetLogin(
                originatingScreen,
                accountLoginViewModel,
                socialLoginViewModel,
                AccountActions(
                    onGoogleSignIn = onGoogleSignInClick,
                    onLogin = onSubmit,
                ),
                snackBarHostState,
                AccountSheetActions(
                    onLoggedIn = onDismiss,
                    onCancel = onCancel,
                    onForgotPassword = onForgotPasswordClick,
                    onCreateAccount = onCreateAccountClick
                ),
                socialLoginViewModel.socialAccountsOptions(),
            )
        }

        // The empty default lets getString return a value even when the route carries no email.
        composable(
            route = AccountSheetNavigationRoute.ResetPassword.route,
            arguments = listOf(navArgument("email") { defaultValue = "" }),
        ) { entry ->
            val arguments = entry.arguments?.getString("email")
            // An absent or empty email argument falls back to an empty string.
            val email = if (arguments?.isNotEmpty() == true)
                arguments else ""
            // The email is handed to Koin as a constructor parameter. This view model is scoped to
            // this back stack entry, so each navigation here builds it with that entry's email.
            val accountResetPasswordViewModel: AccountResetPasswordViewModel = koinViewModel(
                parameters = { parametersOf(email) }
            )

            val onCancel: () -> Unit = remember(
                accountResetPasswordViewModel,
                onDismiss
            ) {
                {
                    accountResetPasswordViewModel.trackCancelClick(TrackingScreenName.ACCOUNT_FORGOT_PASSWORD)
                    onDismiss()
                }
            }
            val onBack: () -> Unit = remember(
                accountResetPasswordViewModel,
                navController
            ) {
                {
                    accountResetPasswordViewModel.trackBackClick(TrackingScreenName.ACCOUNT_FORGOT_PASSWORD)
                    // navigateUp pops back to the login destination beneath this one without
                    // closing the sheet.
                    navController.navigateUp()
                }
            }
            ResetPasswordScreen(
                accountResetPasswordViewModel,
                onCancel = onCancel,
                onFinish = onDismiss,
                showBackButton = true,
                onBack = onBack,
            )
        }

        composable(AccountSheetNavigationRoute.CreateAccount.route) {
            val onCancel: () -> Unit = remember(signUpViewModel, onDismiss) {
                {
                    signUpViewModel.trackCancelClick(TrackingScreenName.SAVED_SEARCH_SIGN_UP)
                    onDismiss()
                }
            }
            val onSignUpClick: (suspend () -> Unit) = remember(signUpViewModel, originatingScreen) {
                suspend {
                    // Each submit calls resetState on the shared view model first, then signUp
                    // with the caller's originatingScreen and the sign-up screen name.
                    signUpViewModel.resetState()
                    signUpViewModel.signUp(originatingScreen, TrackingScreenName.SAVED_SEARCH_SIGN_UP)
                }
            }
            val onFirstNameChange: ((String) -> Unit) = remember(signUpViewModel) {
                { value -> signUpViewModel.updateFirstName(value) }
            }
            val onLastNameChange: ((String) -> Unit) = remember(signUpViewModel) {
                { value -> signUpViewModel.updateLastName(value) }
            }
            val onEmailChange: ((String) -> Unit) = remember(signUpViewModel) {
                { value -> signUpViewModel.updateEmail(value) }
            }
            val onPasswordChange: ((String) -> Unit) = remember(signUpViewModel) {
                { value -> signUpViewModel.updatePassword(value) }
            }
            val onConfirmPasswordChange: ((String) -> Unit) = remember(signUpViewModel) {
                { value -> signUpViewModel.updateConfirmPassword(value) }
            }
            val onBack: () -> Unit = remember(signUpViewModel, navController) {
                {
                    signUpViewModel.trackBackClick(TrackingScreenName.SAVED_SEARCH_SIGN_UP)
                    navController.navigateUp()
                }
            }
            // Form, validity and state are read straight from the shared sign-up view model.
            // onSignedUp is onDismiss, so a completed sign-up closes the whole sheet rather than
            // returning to login.
            SignUpScreen(
                SignUpActions(
                    onCancel = onCancel,
                    onSignUp = onSignUpClick,
                    onFirstNameChanged = onFirstNameChange,
                    onLastNameChanged = onLastNameChange,
                    onEmailChanged = onEmailChange,
                    onPasswordChanged = onPasswordChange,
                    onConfirmPasswordChanged = onConfirmPasswordChange,
                    onSignedUp = onDismiss,
                    onBack = onBack,
                ),
                signUpViewModel.signUpForm,
                signUpViewModel.validForm,
                signUpViewModel.state,
                true,
            )
        }
    }
}
