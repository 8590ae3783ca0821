/*
 * Hosts the sign-in flow as a two-destination navigation graph: a login screen and a
 * forgot-password screen reached from it. Both destinations share the caller's login view model
 * and its cancel and finish callbacks. The reset view model is resolved inside its own
 * destination, with the entered email as a parameter. Each click handler records a tracking event
 * before it navigates or calls back to the caller.
 */
package com.elvotec.main.account.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.AccountResetPasswordViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun LoginNavigationController(
    loginViewModel: AccountLoginViewModel,
    originatingScreen: TrackingScreenName,
    onCancel: () -> Unit,
    onFinished: () -> Unit,
) {
    val navController = rememberNavController()

    // Reports each destination change of this controller to Datadog as a view.
    NavigationViewTrackingEffect(navController = navController)

    NavHost(navController = navController, startDestination = "login") {
        composable(route = "login") {
            val onForgotPasswordClick =
                remember(navController, loginViewModel) {
                    { email: String ->
                        val forgotPasswordRoute =
                            "forgotPassword" + if (email.isNotEmpty()) "?email=$email" else ""
                        navController.navigate(route = forgotPasswordRoute)
                        loginViewModel.trackScreenView(
                            screenName = TrackingScreenName.ACCOUNT_FORGOT_PASSWORD,
                        )
                    }
                }

            // The cancel is recorded against the sign-in screen before control returns to the
            // caller. Keying on onCancel means a new callback from the caller replaces the old
            // one.
            val onLoginCancel =
                remember(loginViewModel, onCancel) {
                    {
                        loginViewModel.trackCancelClick(screenName = TrackingScreenName.ACCOUNT_SIGN_IN)
                        onCancel()
                    }
                }

            LoginScreen(
                loginViewModel = loginViewModel,
                originatingScreen = originatingScreen,
                onForgotPassword = onForgotPasswordClick,
                onCancel = onLoginCancel,
                onFinished = onFinished,
            )
        }
        // This pattern matches both routes built above, because the email query argument is
        // optional.
        composable(
            route = "forgotPassword?email={email}",
            arguments =
                listOf(
                    navArgument("email") {
                        // This default lets a route without "?email" resolve, so the argument
                        // comes back as an empty string instead of being absent.
                        defaultValue = ""
                    },
                ),
        ) {
            // Yields the passed email, or an empty string when the arguments or the value are
            // missing.
            val email: String =
                it.arguments?.getString("email")?.ifEmpty { null }.orEmpty()

            // Koin builds the reset view model with the email as its parameter. The view model
            // store owner here is this destination's back stack entry.
            val passwordResetViewModel =
                koinViewModel<AccountResetPasswordViewModel>(
                    parameters = { parametersOf(email) },
                )

            val onResetCancel =
                remember(passwordResetViewModel, onCancel) {
                    {
                        passwordResetViewModel.trackCancelClick(screenName = TrackingScreenName.ACCOUNT_FORGOT_PASSWORD)
                        onCancel()
                    }
                }

            // Back uses navigateUp to return to the login destination. Cancel, by contrast, leaves
            // the whole flow through onCancel.
            val onBackClick: () -> Unit =
                remember(passwordResetViewModel, navController) {
                    {
                        passwordResetViewModel.trackBackClick(screenName = TrackingScreenName.ACCOUNT_FORGOT_PASSWORD)
                        navController.navigateUp()
                    }
                }

            ResetPasswordScreen(
                viewModel = passwordResetViewModel,
                onCancel = onResetCancel,
                onFinish = onFinished,
                showBackButton = true,
                onBack = onBackClick,
            )
        }
    }
}
