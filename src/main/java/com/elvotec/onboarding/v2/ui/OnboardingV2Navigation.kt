/*
 * Builds the second onboarding flow as one navigation graph: location, location search, budget,
 * rooms, account choice, email sign-in and sign-up. Each destination gets its own view models from
 * Koin. It wraps navigation and analytics into remembered lambdas and hands them to its screen
 * composable through OnboardingV2Actions or a similar holder. Most handlers first log the tapped
 * button on the current screen through the shared onboardingViewModel, then log a screen view for
 * the destination, then navigate, so the analytics trail follows the visible path. Every way out
 * of the flow ends in the caller's onFinishOnboarding; this function never pops the graph itself.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.base.foundation.extensions.navigateUpHideKeyboard
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.Location
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.location.ui.OnboardingLocationSearchScreen
import com.elvotec.location.presentation.LocationViewModel
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.AccountSignUpViewModel
import com.elvotec.main.account.presentation.SocialLoginViewModel
import com.elvotec.main.account.ui.SignUpActions
import com.elvotec.onboarding.presentation.OnboardingViewModel
import com.elvotec.onboarding.v2.presentation.OnboardingV2BudgetViewModel
import com.elvotec.onboarding.v2.presentation.OnboardingV2RoomsViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The default navController is created by rememberNavController, and Datadog's
 * NavigationViewTrackingEffect is attached to it inside the same default expression.
 */
@Composable
fun OnboardingNavigationV2(
    navController: NavHostController = rememberNavController().also {
        // This effect runs only when the default is used; a caller that passes its own controller
        // gets no Datadog view tracking from here.
        NavigationViewTrackingEffect(
            navController = it
        )
    },
    onboardingViewModel: OnboardingViewModel,
    onFinishOnboarding: () -> Unit
) {

    // The back stack always begins at LocationRoute. The popUpTo in the search handler and the
    // screen view logged by the budget back button both depend on that.
    NavHost(
        navController = navController,
        startDestination = OnboardingV2Screen.LocationRoute.route
    ) {

        // ================= LOCATION =================
        composable(OnboardingV2Screen.LocationRoute.route) {

            // Inside a NavHost destination, koinViewModel scopes to that back stack entry by
            // default. The location screen and the search screen therefore each get their own
            // LocationViewModel instance, both built with the same parameter.
            val locationViewModel = koinViewModel<LocationViewModel> {
                parametersOf(false)
            }

            // collectAsStateWithLifecycle stops collecting while the entry is below STARTED.
            // Reading state.value during composition makes this destination recompose on each new
            // uiState.
            val state = locationViewModel.uiState.collectAsStateWithLifecycle()

            // Remembering with these keys keeps the lambda's identity stable across
            // recompositions, so the screen is not recomposed just because a new handler was
            // allocated.
            val onNextClick = remember(onboardingViewModel, navController) {
                {
                    onboardingViewModel.trackNextButton(
                        OnboardingV2Screen.LocationRoute.trackingScreenName
                    )

                    // The screen view for Budget is logged before navigating, so it is recorded
                    // even though the Budget destination itself never logs its own view.
                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    navController.navigate(OnboardingV2Screen.BudgetRoute.route)
                }
            }

            // The search opening is logged only as a screen view; no button event is tracked for
            // it.
            val onSearchClick = remember(onboardingViewModel, navController) {
                {
                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.LocationSearch.trackingScreenName
                    )

                    navController.navigate(OnboardingV2Screen.LocationSearch.route) {
                        // launchSingleTop stops a quick double tap from stacking two search
                        // entries on top of Location.
                        launchSingleTop = true
                    }
                }
            }

            // Keyed on onNextClick, which is itself remembered, so this lambda stays stable as
            // long as that one does.
            val onLocationSelected = remember(locationViewModel, onNextClick) {
                { location: Location ->
                    locationViewModel.onLocationSelected(location)
                    // Reusing onNextClick means a device-location pick logs a Next tap on
                    // Location, then goes to Budget, exactly as the Next button does.
                    onNextClick()
                }
            }

            // Only onNext, onSearch and onDeviceLocationClick are set; every other
            // OnboardingV2Actions field keeps its constructor default.
            val actions = OnboardingV2Actions(
                onNext = onNextClick,
                onSearch = onSearchClick,
                onDeviceLocationClick = onLocationSelected
            )

            OnboardingV2LocationScreen(
                location = state.value.location,
                actions = actions
            )
        }

        // ================= SEARCH =================
        composable(OnboardingV2Screen.LocationSearch.route) {

            // This is a separate LocationViewModel from the one on the location screen, because it
            // belongs to the search back stack entry.
            val locationViewModel = koinViewModel<LocationViewModel> {
                parametersOf(false)
            }

            val state = locationViewModel.uiState.collectAsStateWithLifecycle()
            // The controller may be null when no software keyboard is available; each use below
            // handles null.
            val keyboardController = LocalSoftwareKeyboardController.current

            val onSearchTextChanged = remember(locationViewModel) {
                // Every text change goes straight to search; this path logs no analytics.
                locationViewModel::search
            }

            val onLocationSelected = remember(
                locationViewModel,
                keyboardController,
                onboardingViewModel,
                navController
            ) {
                { location: Location ->

                    locationViewModel.onLocationSelected(location)

                    // The keyboard is hidden before navigating so the IME does not stay open over
                    // the budget screen.
                    keyboardController?.hide()

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    // The arriving stack is Location, Search; after this call it is Location,
                    // Budget.
                    navController.navigate(OnboardingV2Screen.BudgetRoute.route) {
                        // popUpTo without inclusive removes Search but keeps Location. Back from
                        // Budget therefore lands on Location, which is the view that budget's back
                        // handler logs.
                        popUpTo(OnboardingV2Screen.LocationRoute.route)
                    }
                }
            }

            // The type is stated explicitly so the remembered lambda is typed as () -> Unit for
            // onBack.
            val onBackClick: () -> Unit = remember(onboardingViewModel, navController, keyboardController) {
                {
                    onboardingViewModel.trackBackClick(
                        OnboardingV2Screen.LocationSearch.trackingScreenName
                    )

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.LocationRoute.trackingScreenName
                    )

                    // The possibly-null keyboard controller is passed through to the extension.
                    navController.navigateUpHideKeyboard(
                        keyboardController = keyboardController
                    )
                }
            }

            // Only searchResults from uiState is read here; the selected location in that state is
            // not shown on this screen.
            OnboardingLocationSearchScreen(
                onSearch = onSearchTextChanged,
                onLocationSelected = onLocationSelected,
                onBack = onBackClick,
                locationSearchState = state.value.searchResults,
                headerBackgroundColor = componentColor.navigationBarAlternateBackground
            )
        }

        // ================= BUDGET =================
        composable(OnboardingV2Screen.BudgetRoute.route) {

            // Budget's state lives in this view model and is scoped to the Budget entry. Popping
            // back to Location discards it.
            val budgetViewModel = koinViewModel<OnboardingV2BudgetViewModel>()

            // The Location screen view is logged whether the user reached Budget by Next or by
            // search, because both paths leave Location directly below Budget.
            val onBackClick: () -> Unit = remember(onboardingViewModel, navController) {
                {
                    onboardingViewModel.trackBackClick(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.LocationRoute.trackingScreenName
                    )

                    navController.navigateUp()
                }
            }

            // Close logs the event and hands control to the caller; nothing is popped or cleared
            // here.
            val onCloseClick = remember(onboardingViewModel, onFinishOnboarding) {
                {
                    onboardingViewModel.trackCloseButton(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    onFinishOnboarding()
                }
            }

            // Next keeps whatever budget is currently selected and moves to Rooms.
            val onNextClick = remember(onboardingViewModel, navController) {
                {
                    onboardingViewModel.trackNextButton(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.RoomsRoute.trackingScreenName
                    )

                    navController.navigate(OnboardingV2Screen.RoomsRoute.route)
                }
            }

            val onSkipClick = remember(budgetViewModel, onboardingViewModel, navController) {
                {
                    // Clearing first means a value the user typed and then skipped is not carried
                    // forward. Skip and Next then reach the same Rooms route, but log different
                    // events.
                    budgetViewModel.clearBudget()

                    onboardingViewModel.trackSkipButton(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.RoomsRoute.trackingScreenName
                    )

                    navController.navigate(OnboardingV2Screen.RoomsRoute.route)
                }
            }

            val actions = OnboardingV2Actions(
                onBack = onBackClick,
                onClose = onCloseClick,
                onNext = onNextClick,
                onSkip = onSkipClick
            )

            // The selection is passed as a flow and collected by the screen. The two input
            // callbacks are remembered method references, so they keep their identity across
            // recompositions.
            OnboardingV2EfficientBudgetScreen(
                actions = actions,
                quickSelectValues = budgetViewModel.quickSelectValues,
                selectedFlow = budgetViewModel.selected,
                onValueChanged = remember(budgetViewModel) {
                    budgetViewModel::updateValue
                },
                onQuickSelectValue = remember(budgetViewModel) {
                    budgetViewModel::onQuickSelectValue
                }
            )
        }

        // ================= ROOMS =================
        composable(OnboardingV2Screen.RoomsRoute.route) {

            // Rooms state is scoped to the Rooms entry, just as budget state is to its own.
            val roomsViewModel = koinViewModel<OnboardingV2RoomsViewModel>()

            val onBackClick: () -> Unit = remember(onboardingViewModel, navController) {
                {
                    onboardingViewModel.trackBackClick(
                        OnboardingV2Screen.RoomsRoute.trackingScreenName
                    )

                    // Back from Rooms logs a Budget view, because Budget is always the entry
                    // directly below Rooms.
                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.BudgetRoute.trackingScreenName
                    )

                    navController.navigateUp()
                }
            }

            // Close behaves the same as on Budget: log the event, then end onboarding through the
            // caller.
            val onCloseClick = remember(onboardingViewModel, onFinishOnboarding) {
                {
                    onboardingViewModel.trackCloseButton(
                        OnboardingV2Screen.RoomsRoute.trackingScreenName
                    )

                    onFinishOnboarding()
                }
            }

            // Next keeps the chosen beds and baths and moves to the account step.
            val onNextClick = remember(onboardingViewModel, navController) {
                {
                    onboardingViewModel.trackNextButton(
                        OnboardingV2Screen.RoomsRoute.trackingScreenName
                    )

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.AccountRoute.trackingScreenName
                    )

                    navController.navigate(OnboardingV2Screen.AccountRoute.route)
                }
            }

            val onSkipClick = remember(roomsViewModel, onboardingViewModel, navController) {
                {
                    // The beds and baths selection is cleared before moving on, mirroring budget's
                    // skip. The route afterwards matches Next.
                    roomsViewModel.clearRooms()

                    onboardingViewModel.trackSkipButton(
                        OnboardingV2Screen.RoomsRoute.trackingScreenName
                    )

                    onboardingViewModel.trackScreenView(
                        OnboardingV2Screen.AccountRoute.trackingScreenName
                    )

                    navController.navigate(OnboardingV2Screen.AccountRoute.route)
                }
            }

            val actions = OnboardingV2Actions(
                onBack = onBackClick,
                onClose = onCloseClick,
                onNext = onNextClick,
                onSkip = onSkipClick
            )

            // Beds and baths are separate flows with separate setters, so each can change without
            // touching the other.
            OnboardingV2RoomsScreen(
                actions = actions,
                selectedBedsFlow = roomsViewModel.selectedBeds,
                selectedBathsFlow = roomsViewModel.selectedBaths,
                onSelectBeds = remember(roomsViewModel) {
                    roomsViewModel::onSelectBeds
                },
                onSelectBaths = remember(roomsViewModel) {
                    roomsViewModel::onSelectBaths
                }
            )
        }

        // ================= ACCOUNT =================
        composable(OnboardingV2Screen.AccountRoute.route) {

            // The context is taken from composition because googleSignIn below needs it.
            val socialLoginViewModel = koinViewModel<SocialLoginViewModel>()
            val context = LocalContext.current

            // The state object is passed on without collecting here; OnboardingV2Account observes
            // it.
            val state = socialLoginViewModel.state

            // The arguments are positional: finish, email sign-in, create account, Google sign-in,
            // reset. Reordering OnboardingV2AccountActions' parameters would swap these handlers
            // without a compile error if their types match.
            val accountActions = OnboardingV2AccountActions(
                onFinishOnboarding,
                remember(socialLoginViewModel, navController) {
                    {
                        // These account buttons are tracked through socialLoginViewModel, not
                        // onboardingViewModel, and no screen view is logged before navigating.
                        socialLoginViewModel.trackEmailSignInButtonClick(
                            OnboardingV2Screen.AccountRoute.trackingScreenName
                        )
                        navController.navigate(OnboardingV2Screen.SignInRoute.route)
                    }
                },
                remember(socialLoginViewModel, navController) {
                    {
                        // Create account leads to SignUpRoute, the sign-up destination registered
                        // below.
                        socialLoginViewModel.trackCreateAccountButtonClick(
                            OnboardingV2Screen.AccountRoute.trackingScreenName
                        )
                        navController.navigate(OnboardingV2Screen.SignUpRoute.route)
                    }
                },
                remember(socialLoginViewModel, context) {
                    {
                        // Keyed on context, so a new handler is made whenever the composition's
                        // context changes.
                        socialLoginViewModel.trackGoogleSignInButtonClick(
                            OnboardingV2Screen.AccountRoute.trackingScreenName
                        )
                        // The click is tracked under AccountRoute's name, while googleSignIn
                        // receives TrackingScreenName.SAVED_SEARCH_SIGN_IN.
                        socialLoginViewModel.googleSignIn(context, TrackingScreenName.SAVED_SEARCH_SIGN_IN)
                    }
                },
                remember(socialLoginViewModel) {
                    // Passed so the account screen can return the social login state to its
                    // starting value.
                    socialLoginViewModel::resetState
                }
            )

            // Not remembered, so socialAccountsOptions runs on every recomposition of this
            // destination.
            val options = socialLoginViewModel.socialAccountsOptions()

            // Skip and close both end onboarding, but each logs its own event, so they can be told
            // apart in analytics.
            val topActions = OnboardingV2Actions(
                onBack = remember(onboardingViewModel, navController) {
                    {
                        onboardingViewModel.trackBackClick(
                            OnboardingV2Screen.AccountRoute.trackingScreenName
                        )

                        // Back from Account logs a Rooms view, because Rooms is the entry directly
                        // below Account.
                        onboardingViewModel.trackScreenView(
                            OnboardingV2Screen.RoomsRoute.trackingScreenName
                        )

                        navController.navigateUp()
                    }
                },
                onClose = remember(onboardingViewModel, onFinishOnboarding) {
                    {
                        onboardingViewModel.trackCloseButton(
                            OnboardingV2Screen.AccountRoute.trackingScreenName
                        )

                        onFinishOnboarding()
                    }
                },
                onSkip = remember(onboardingViewModel, onFinishOnboarding) {
                    {
                        onboardingViewModel.trackSkipButton(
                            OnboardingV2Screen.AccountRoute.trackingScreenName
                        )

                        onFinishOnboarding()
                    }
                }
            )

            OnboardingV2Account(
                socialLoginStateFlow = state,
                onboardingV2AccountActions = accountActions,
                socialAccountOptions = options,
                actions = topActions
            )
        }

        // ================= SIGN IN =================
        composable(OnboardingV2Screen.SignInRoute.route) {

            // All three values are read from the view model and passed through untouched;
            // OnboardingV2SignIn observes them.
            val accountLoginViewModel = koinViewModel<AccountLoginViewModel>()
            val loginForm = accountLoginViewModel.loginForm
            val validForm = accountLoginViewModel.validForm
            val state = accountLoginViewModel.state

            // Unlike earlier destinations, back here only navigates up and logs no back or
            // screen-view event.
            val actions = OnboardingV2Actions(
                onBack = remember<() -> Unit>(navController) {
                    { navController.navigateUp() }
                },
                onClose = remember(onboardingViewModel, onFinishOnboarding) {
                    {
                        onboardingViewModel.trackCloseButton(
                            OnboardingV2Screen.SignInRoute.trackingScreenName
                        )

                        onFinishOnboarding()
                    }
                },
                onNextAsync = remember(accountLoginViewModel) {
                    // onNextAsync is a suspend lambda, so the screen runs it in its own coroutine.
                    // The login is tracked under AccountRoute's name, not SignInRoute's.
                    suspend { accountLoginViewModel.login(OnboardingV2Screen.AccountRoute.trackingScreenName) }
                },
                onSkip = remember(onboardingViewModel, onFinishOnboarding) {
                    {
                        // Skipping here ends onboarding without signing in.
                        onboardingViewModel.trackSkipButton(
                            OnboardingV2Screen.SignInRoute.trackingScreenName
                        )

                        onFinishOnboarding()
                    }
                }
            )

            // onLoggedIn is the caller's callback passed directly, so a successful login ends
            // onboarding without logging a separate event here.
            OnboardingV2SignIn(
                actions = actions,
                loginForm = loginForm,
                validForm = validForm,
                accountStateFlow = state,
                onEmailChanged = remember(accountLoginViewModel) {
                    // The email and password setters feed loginForm, and validForm is derived from
                    // that form inside the view model.
                    accountLoginViewModel::updateEmail
                },
                onPasswordChanged = remember(accountLoginViewModel) {
                    accountLoginViewModel::updatePassword
                },
                onLoggedIn = onFinishOnboarding,
                resetState = remember(accountLoginViewModel) {
                    // This is a separate callback from actions.onNextAsync, which performs the
                    // login; this one only calls resetState.
                    accountLoginViewModel::resetState
                }
            )
        }

        // ================= SIGN UP =================
        composable(OnboardingV2Screen.SignUpRoute.route) {

            // Sign-up state is scoped to this entry, so backing out to Account discards a
            // half-filled form.
            val accountSignUpViewModel = koinViewModel<AccountSignUpViewModel>()
            val signUpForm = accountSignUpViewModel.signUpForm
            val validForm = accountSignUpViewModel.validForm
            val state = accountSignUpViewModel.state

            // The top actions follow the sign-in pattern: untracked back, tracked close and skip,
            // and an async next.
            val actions = OnboardingV2Actions(
                onBack = remember<() -> Unit>(navController) {
                    { navController.navigateUp() }
                },
                onClose = remember(onboardingViewModel, onFinishOnboarding) {
                    {
                        onboardingViewModel.trackCloseButton(
                            OnboardingV2Screen.SignUpRoute.trackingScreenName
                        )

                        onFinishOnboarding()
                    }
                },
                onNextAsync = remember(accountSignUpViewModel) {
                    // signUp is also tracked under AccountRoute's name, and it runs from a suspend
                    // lambda just as login does.
                    suspend { accountSignUpViewModel.signUp(OnboardingV2Screen.AccountRoute.trackingScreenName) }
                },
                onSkip = remember(onboardingViewModel, onFinishOnboarding) {
                    {
                        onboardingViewModel.trackSkipButton(
                            OnboardingV2Screen.SignUpRoute.trackingScreenName
                        )

                        onFinishOnboarding()
                    }
                }
            )

            // Every field setter is a remembered method reference, so each keeps its identity
            // across recompositions.
            val signUpActions = SignUpActions(
                onEmailChanged = remember(accountSignUpViewModel) {
                    accountSignUpViewModel::updateEmail
                },
                onPasswordChanged = remember(accountSignUpViewModel) {
                    accountSignUpViewModel::updatePassword
                },
                onFirstNameChanged = remember(accountSignUpViewModel) {
                    accountSignUpViewModel::updateFirstName
                },
                onLastNameChanged = remember(accountSignUpViewModel) {
                    accountSignUpViewModel::updateLastName
                },
                onConfirmPasswordChanged = remember(accountSignUpViewModel) {
                    // Only the confirm-password setter is wired here; any check that it matches
                    // the password belongs to the view model.
                    accountSignUpViewModel::updateConfirmPassword
                },
                onSignedUp = onFinishOnboarding,
                resetState = remember(accountSignUpViewModel) {
                    // Separate from actions.onNextAsync, which creates the account; this one
                    // only calls resetState.
                    accountSignUpViewModel::resetState
                }
            )

            // OnboardingV2SignUp receives both holders: actions for the top bar and submit, and
            // signUpActions for form input, success and reset.
            OnboardingV2SignUp(
                actions = actions,
                signUpActions = signUpActions,
                signUpForm = signUpForm,
                validForm = validForm,
                signUpState = state
            )
        }
    }
}
