package com.elvotec.base.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.foundation.share.ShareHandler
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.gallery.presentation.FullScreenMediaGalleryViewModel
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.robolectric.annotation.Config
import kotlin.reflect.KClass

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class AppModuleTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Resolves every definition of the graph RentApplication starts, the included modules' too, so
     * a definition whose dependencies are not all joined fails here rather than on a screen.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val listing = Listing(id = "1")
        // The definitions that take caller parameters get them as their callers pass them.
        val parameters = mapOf<KClass<*>, ParametersDefinition>(
            MediaGalleryViewModel::class to { parametersOf(listing, TrackingScreenName.PDP) },
            FullScreenMediaGalleryViewModel::class to {
                parametersOf(listing, MediaGalleryMode.Photos, 0, TrackingScreenName.PDP)
            },
            ShareHandler::class to { parametersOf(context, TrackingScreenName.PDP) },
        )
        val koin = GlobalContext.get()

        val failures = koin.instanceRegistry.instances.values
            .map { it.beanDefinition }
            .distinct()
            .mapNotNull { definition ->
                runCatching {
                    koin.get<Any>(definition.primaryType, definition.qualifier, parameters[definition.primaryType])
                }.exceptionOrNull()?.let { "$definition: $it" }
            }

        assertEquals(emptyList<String>(), failures)
    }
}
