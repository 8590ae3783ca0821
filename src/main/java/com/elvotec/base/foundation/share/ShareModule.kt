package com.elvotec.base.foundation.share

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvotec.domain.service.TrackingScreenName
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * A share handler per screen: it shares through the screen's own context, so the share sheet opens
 * over that screen.
 */
val shareModule = module {
    factory { (context: Context, _: TrackingScreenName) -> ShareHandler(context, get(), get()) }
}

/**
 * The share handler for this screen, kept across recompositions; call it with the property to
 * share.
 */
@Composable
fun koinInjectShareHandler(context: Context, screen: TrackingScreenName): ShareHandler =
    koinInject(parameters = remember(context, screen) { { parametersOf(context, screen) } })
