/*
 * Starts the real RentApplication, and with it Koin, then tries to build every registered
 * definition. Definitions that need caller parameters get sample values from a map keyed by
 * primary type, and all others are built with none. Each failure is turned into a string that
 * names the definition, so one run reports every broken definition together.
 */
package com.elvotec.base.di

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.foundation.share.ShareHandler
import com.elvotec.bdp.BuildingDetailPageViewModel
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.LeadType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.model.TourDevice
import com.elvotec.domain.model.TourSource
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.gallery.presentation.FullScreenMediaGalleryViewModel
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryViewModel
import com.elvotec.launcher.presentation.DeeplinkViewModel
import com.elvotec.launcher.presentation.NotificationActionViewModel
import com.elvotec.leads.base.ui.LeadsActions
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import com.elvotec.leads.ocl.presentation.OneClickLeadViewModel
import com.elvotec.leads.requesttour.presentation.RequestTourViewModel
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ViewModel
import com.elvotec.location.dialog.LocationDialogViewModel
import com.elvotec.location.presentation.LocationViewModel
import com.elvotec.main.account.presentation.AccountResetPasswordViewModel
import com.elvotec.main.home.presentation.HomeAllViewModel
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.saved.presentation.EditSearchViewModel
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.pdp.presentation.PDPViewModel
import com.elvotec.pdp.presentation.TCRCalculatorViewModel
import kotlin.reflect.KClass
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

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
class AppModuleTest {

    @After
    fun tearDown() {
        // Each test creates the application again, and that starts Koin again. Stopping Koin here
        // keeps the next start from finding a global Koin already running.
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
        // A listing with only an id set; this one instance is reused for every parameter that
        // needs a Listing.
        val listing = Listing(id = "1")
        val breadcrumb = TrackingBreadcrumb.entries.first()
        val leadsActions = LeadsActions { _, _, _ -> "" }
        val leadForm = LeadForm("1", "", "", "", "", LeadType.ACTIVE_USERS, TourSource.RENT, TourDevice.PHONE)
        // The definitions that take caller parameters get them as their callers pass them.
        val parameters = mapOf<KClass<*>, ParametersDefinition>(
            MediaGalleryViewModel::class to { parametersOf(listing, TrackingScreenName.PDP) },
            FullScreenMediaGalleryViewModel::class to {
                // Parameters are positional: the definition reads them in this order, so
                // reordering or dropping one makes its lookup fail.
                parametersOf(listing, MediaGalleryMode.Photos, 0, TrackingScreenName.PDP)
            },
            ShareHandler::class to { parametersOf(context, TrackingScreenName.PDP) },
            LocationViewModel::class to { parametersOf(true) },
            SRPViewModel::class to { parametersOf(StartFeature.entries.first()) },
            HomeAllViewModel::class to { parametersOf(HomeFeedIdentifier.entries.first()) },
            PDPViewModel::class to { parametersOf(listing) },
            TCRCalculatorViewModel::class to { parametersOf(null) },
            LocationDialogViewModel::class to { parametersOf(listing) },
            BuildingDetailPageViewModel::class to { parametersOf("1", null, null) },
            RequestTourViewModel::class to { parametersOf(listing, TrackingScreenName.PDP, leadsActions, breadcrumb) },
            RequestTourV2ViewModel::class to { parametersOf(listing, TrackingScreenName.PDP, leadsActions, breadcrumb) },
            ContactPropertyViewModel::class to { parametersOf(listing, TrackingScreenName.PDP, "") },
            OneClickLeadViewModel::class to {
                // The null fills a nullable slot; parametersOf accepts null entries.
                parametersOf(listing, listOf(listing), leadForm, TrackingScreenName.PDP, null, breadcrumb)
            },
            EditSearchViewModel::class to { parametersOf(SavedSearch(id = 1, name = "", location = Location())) },
            AccountResetPasswordViewModel::class to { parametersOf("") },
            DeeplinkViewModel::class to { parametersOf(Uri.EMPTY, null) },
            NotificationActionViewModel::class to { parametersOf(null) },
        )
        val koin = GlobalContext.get()

        // instanceRegistry is internal API, which is why the opt-in is needed. Several registry
        // keys can point at one definition, for example a definition bound to extra types, so
        // distinct() makes each definition resolve once.
        val failures = koin.instanceRegistry.instances.values
            .map { it.beanDefinition }
            .distinct()
            .mapNotNull { definition ->
                runCatching {
                    // Looks a definition up by its primary type and qualifier, as its callers do.
                    // A type with no entry in parameters passes a null ParametersDefinition, which
                    // means no parameters.
                    koin.get<Any>(definition.primaryType, definition.qualifier, parameters[definition.primaryType])
                }.exceptionOrNull()?.let { "$definition: $it" }
            }

        // Comparing with an empty list, rather than asserting a boolean, puts every failure string
        // into the assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
