/*
 * Starts the app's first screen from a launcher activity with no transition animation, and draws
 * the splash animation. `startApp` picks one case from the optional arguments. `activityIntent`
 * builds the base intent, which is onboarding or the main screen. A listing detail or browser
 * intent can be stacked above that base screen, or a deep link can be attached to it instead.
 * `SplashAnimation` plays a raw Lottie resource centred on the splash background colour, and it
 * can run a callback once progress reaches the end.
 */
package com.elvotec.launcher.ui

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elvotec.R
import com.elvotec.base.foundation.activity.interfaces.ThemeSettingActivity
import com.elvotec.base.foundation.extensions.openBrowserIntent
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.StartFeature
import com.elvotec.main.ui.MainActivity
import com.elvotec.onboarding.ui.OnboardingActivity
import com.elvotec.pdp.ui.PDPActivity

/**
 * Open base class so launcher subclasses can call the protected `startApp` once they know whether
 * onboarding is needed.
 */
open class LauncherBaseActivity : ThemeSettingActivity() {

    protected fun startApp(
        showOnboarding: Boolean,
        listing: Listing? = null,
        webUri: Uri? = null,
        startFeature: StartFeature? = null,
        deepLink: Uri? = null,
    ) {
        // No transition animation when leaving the launcher
        val bundle = ActivityOptions.makeCustomAnimation(
            this,
            0,
            0,
        ).toBundle()

        // Cases are checked in order, so a deep link wins over a listing, and a listing wins over
        // a web URI; with both deepLink and listing set, only the deep link is used.
        when {
            deepLink != null -> {
                val intent = activityIntent(showOnboarding, startFeature, deepLink)
                startActivity(intent, bundle)
            }

            listing != null -> {
                val intent1 = activityIntent(showOnboarding, startFeature)
                val intent2 = PDPActivity.newIntent(
                    context = this,
                    listing = listing,
                )
                // Starting both intents together builds a back stack with the detail screen on
                // top, so pressing back from it lands on the main or onboarding screen.
                startActivities(arrayOf(intent1, intent2), bundle)
            }

            webUri != null -> {
                // Any exception from building or starting the base-plus-browser pair falls back to
                // opening only the base screen, so the launcher still leaves for a usable screen.
                try {
                    val intent1 = activityIntent(showOnboarding, startFeature)
                    val intent2 = openBrowserIntent(webUri.toString())
                    startActivities(arrayOf(intent1, intent2), bundle)
                } catch (e: Exception) {
                    val intent = activityIntent(showOnboarding, startFeature)
                    startActivity(intent, bundle)
                }
            }

            else -> {
                val intent = activityIntent(showOnboarding, startFeature)
                startActivity(intent, bundle)
            }
        }
    }

    private fun activityIntent(
        showOnboarding: Boolean,
        startFeature: StartFeature?,
        deepLinkUri: Uri? = null,
    ): Intent {
        // The onboarding intent does not receive startFeature; only the main screen gets it.
        val intent = if (showOnboarding) {
            OnboardingActivity.newIntent(this)
        } else {
            MainActivity.newIntent(this, startFeature)
        }

        // The deep link goes onto whichever intent was chosen as its data with ACTION_VIEW, so
        // onboarding also receives it when showOnboarding is true.
        if (deepLinkUri != null) {
            intent.apply {
                data = deepLinkUri
                action = Intent.ACTION_VIEW
            }
        }
        return intent
    }
}

@Composable
fun SplashAnimation(
    animationState: SplashAnimationAttrs,
    onCompleteAction: (suspend () -> Unit)? = null,
) {
    // The composition loads asynchronously and stays null until the raw resource is parsed, so
    // nothing is drawn at first.
    val splashComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.splash))
    // Progress runs from 0 to 1 over the clip range for the given iteration count, and
    // reverseOnRepeat reverses alternate iterations.
    val splashProgress by animateLottieCompositionAsState(
        composition = splashComposition,
        clipSpec = animationState.clipSpec,
        iterations = animationState.iterations,
        reverseOnRepeat = animationState.reverseOnRepeat,
    )


    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getComponentColor().splashBackground),
        contentAlignment = Alignment.Center,
    ) {
        LottieAnimation(
            composition = splashComposition,
            progress = { splashProgress },
            clipToCompositionBounds = false,
        )
    }

    // Runs the completion action once the animation has reached its end
    onCompleteAction?.let {
        // Keying on progress restarts the effect on each frame change, and the callback runs only
        // when the check sees progress at or above 1f.
        LaunchedEffect(splashProgress) {
            if (splashProgress >= 1f) onCompleteAction()
        }
    }
}
