/*
 * Keeps two composable lambdas on an object so each is created once and reused. One previews the
 * onboarding account screen with inert state and actions. The other is the row content for a
 * continue-with-account button: an icon, then a text label.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.main.account.presentation.SocialAccountState
import com.elvotec.main.account.ui.SocialAccountOptions

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Every member is a read-only lambda, so the object holds no mutable state of its own.
 */
internal object ComposableSingletonsOnboardingV2Account {
    /**
     * Preview wiring: account state stays Idle and every action is a no-op, so nothing signs in or
     * navigates. Google sign-in is enabled so that option is included.
     */
    val onboardingV2AccountPreview: @Composable () -> Unit = {
        OnboardingV2Account(
            socialLoginStateFlow = MutableStateFlow(SocialAccountState.Idle),
            onboardingV2AccountActions = OnboardingV2AccountActions(),
            socialAccountOptions = SocialAccountOptions(
                shouldShowGoogleSignInButton = true,
            ),
            actions = OnboardingV2Actions(
                onBack = {},
                onSkip = {},
            )
        )
    }
    /**
     * Content for a RowScope, so the icon and label sit side by side. The modifier sets the size
     * to 24dp before applying the padding, so the 8dp end padding falls inside that box. This
     * leaves the glyph 16dp wide and puts the gap before the text within the 24dp. If the order is
     * swapped, the icon keeps 24dp and the row grows to 32dp.
     */
    val continueWithRentAccountContent: @Composable (androidx.compose.foundation.layout.RowScope.() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.ic_account),
            contentDescription = null, // decorative element
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier
                .size(24.dp)
                .padding(end = 8.dp)
        )

        Text(
            text = stringResource(R.string.continue_with_rent_account),
            style = MaterialTheme.typography.rentBody2
        )
    }
}
