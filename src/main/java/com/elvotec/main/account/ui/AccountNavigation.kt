/*
 * Registers the account tab in the navigation graph and builds its screen with six view models
 * resolved through Koin, plus the bottom bar actions passed in from outside.
 */
package com.elvotec.main.account.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.elvotec.main.ui.BottomNavigationActions
import org.koin.compose.viewmodel.koinViewModel

/**
 * The account tab. Its sign-in, sign-up and settings sheets are opened inside the screen.
 */
fun NavGraphBuilder.account(bottomNavigationActions: BottomNavigationActions) =
    composable<Account> {
        // Each koinViewModel call infers its type from the AccountScreen parameter it is passed
        // to.
        AccountScreen(
            accountViewModel = koinViewModel(),
            signUpViewModel = koinViewModel(),
            loginViewModel = koinViewModel(),
            socialLoginViewModel = koinViewModel(),
            appSettingsViewModel = koinViewModel(),
            privacyDataViewModel = koinViewModel(),
            bottomNavigationActions = bottomNavigationActions,
        )
    }
