package com.elvotec.launcher.ui

import com.airbnb.lottie.compose.LottieClipSpec

/**
 * How SplashAnimation plays the splash: [iterations] runs of [clipSpec], played backwards on
 * every other run when [reverseOnRepeat] is set. Callers name the run count and clip as they
 * think of them; the members carry the names animateLottieCompositionAsState takes.
 */
class SplashAnimationAttrs(
    repeatCount: Int,
    initialLottieClipSpec: LottieClipSpec,
    val reverseOnRepeat: Boolean,
) {
    val iterations: Int = repeatCount
    val clipSpec: LottieClipSpec = initialLottieClipSpec
}
