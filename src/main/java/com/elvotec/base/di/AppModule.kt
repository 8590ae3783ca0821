/*
 * Declares the Koin dependency graph for the app: one module that registers process-wide
 * singletons for storage, configuration, networking, tracking and notifications, then the domain
 * services and use cases built on them, then the view models that screens request with runtime
 * parameters. Koin builds a definition only when it is first requested, so each get() inside a
 * definition is resolved at that moment, and the order of entries in the block does not decide
 * creation order. Tracking runs from many TrackingAdapter registrations, gathered by type into one
 * TrackingService. Several services reach that service through lambdas, so it is built only on
 * first use. Seven included modules add their definitions to the same graph.
 */
package com.elvotec.base.di

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.credentials.CredentialManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import com.apollographql.apollo.ApolloClient
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.elvotec.R
import com.elvotec.base.foundation.firebase.FirebaseRemoteConfiguration
import com.elvotec.base.foundation.images.imageModule
import com.elvotec.base.foundation.images.imageUrlKey
import com.elvotec.base.foundation.implicitsaved.ImplicitSavedSearchService
import com.elvotec.base.foundation.managers.RentWorkManager
import com.elvotec.base.foundation.notifications.RentNotificationsService
import com.elvotec.base.foundation.share.shareModule
import com.elvotec.base.foundation.usecase.AppReviewUseCase
import com.elvotec.base.foundation.usecase.StartupUseCase
import com.elvotec.base.foundation.utils.AdvertisementStoreImpl
import com.elvotec.base.foundation.utils.RentValidation
import com.elvotec.base.foundation.utils.StreetViewUseCase
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTracker
import com.elvotec.base.foundation.viewmodel.interfaces.ListingImpressionTracker
import com.elvotec.bdp.bdpImpressionTracker
import com.elvotec.bdp.buildingDetailPageModule
import com.elvotec.datadog.datadogHosts
import com.elvotec.datadog.datadogModule
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.RentNotification
import com.elvotec.domain.model.RentNotificationActionIntent
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.persistence.PersistenceService
import com.elvotec.domain.service.AnalyticsSessionIdReader
import com.elvotec.domain.service.BuildingService
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.domain.service.DeeplinkService
import com.elvotec.domain.service.FavoritesService
import com.elvotec.domain.service.LeadsService
import com.elvotec.domain.service.ListingsService
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.LocationService
import com.elvotec.domain.service.OpenSourceLicensesService
import com.elvotec.domain.service.SavedSearchService
import com.elvotec.domain.service.TrackingActivityService
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.service.TrackingService
import com.elvotec.domain.service.UserService
import com.elvotec.domain.service.UserUsageService
import com.elvotec.domain.service.ZutronActivityService
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.stores.AppReviewStorage
import com.elvotec.domain.usecase.AppSettingsUseCase
import com.elvotec.domain.usecase.CloseMatchUseCase
import com.elvotec.domain.usecase.CohortUseCase
import com.elvotec.domain.usecase.DeeplinkUseCase
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.LocationUseCase
import com.elvotec.domain.usecase.OpenSourceLicensesUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.PushNotificationsUseCase
import com.elvotec.domain.usecase.SavedSearchUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.ShareUsageDataUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.domain.utils.EnumWithFallbackValueTypeAdapterFactory
import com.elvotec.domain.utils.FiltersTypeAdapterFactory
import com.elvotec.gallery.presentation.FullScreenMediaGalleryViewModel
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryViewModel
import com.elvotec.launcher.presentation.DeeplinkViewModel
import com.elvotec.launcher.presentation.LauncherViewModel
import com.elvotec.launcher.presentation.NotificationActionViewModel
import com.elvotec.leads.base.ui.LeadsActions
import com.elvotec.leads.email.presentation.ContactPropertyViewModel
import com.elvotec.leads.ocl.presentation.OCLLeadType
import com.elvotec.leads.ocl.presentation.OneClickLeadViewModel
import com.elvotec.leads.requesttour.presentation.RequestTourViewModel
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2ViewModel
import com.elvotec.local.AppReviewStore
import com.elvotec.local.FirebaseAnalyticsSessionIdReader
import com.elvotec.local.LocalStorageRepository
import com.elvotec.local.LocalStorageServiceImpl
import com.elvotec.local.OpenSourceLicensesRepository
import com.elvotec.local.RentLocalFilesManager
import com.elvotec.location.dialog.LocationDialogViewModel
import com.elvotec.location.presentation.LocationViewModel
import com.elvotec.main.account.presentation.AccountLoginViewModel
import com.elvotec.main.account.presentation.AccountResetPasswordViewModel
import com.elvotec.main.account.presentation.AccountSignUpViewModel
import com.elvotec.main.account.presentation.AccountUpdateProfileViewModel
import com.elvotec.main.account.presentation.AccountViewModel
import com.elvotec.main.account.presentation.AppSettingsViewModel
import com.elvotec.main.account.presentation.PrivacyDataViewModel
import com.elvotec.main.account.presentation.SocialLoginViewModel
import com.elvotec.main.account.utils.SocialAccountUtils
import com.elvotec.main.featurealert.presentation.FeatureAlertViewModel
import com.elvotec.main.home.presentation.HomeAllViewModel
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.home.presentation.HomeFeedViewModel
import com.elvotec.main.legal.LegalUrlsUseCase
import com.elvotec.main.presentation.MainViewModel
import com.elvotec.main.saved.presentation.EditSearchViewModel
import com.elvotec.main.saved.presentation.SavedViewModel
import com.elvotec.main.srp.presentation.FiltersViewModel
import com.elvotec.main.srp.presentation.SRPViewModel
import com.elvotec.networking.apollo.GRAPHQL_API_URL
import com.elvotec.networking.apollo.GRAPHQL_JWT
import com.elvotec.networking.apollo.GRAPHQL_VERSION
import com.elvotec.networking.apollo.ZidProvider
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.apollo.ZutronErrorTracker
import com.elvotec.networking.apollo.interceptor.WafInterceptor
import com.elvotec.networking.apollo.networkingModule
import com.elvotec.networking.service.BuildingServiceImpl
import com.elvotec.networking.service.FavoritesServiceImpl
import com.elvotec.networking.service.LeadsServiceImpl
import com.elvotec.networking.service.ListingsServiceImpl
import com.elvotec.networking.service.LocationServiceImpl
import com.elvotec.networking.service.LogTrackingAdapter
import com.elvotec.networking.service.OpenSourceLicensesServiceImpl
import com.elvotec.networking.service.OptimizedPhotoSessionProvider
import com.elvotec.networking.service.SavedSearchServiceImpl
import com.elvotec.networking.service.TrackingActivityServiceImpl
import com.elvotec.networking.service.TrackingServiceImpl
import com.elvotec.networking.service.UserServiceImpl
import com.elvotec.networking.service.UserUsageServiceImpl
import com.elvotec.networking.service.WafService
import com.elvotec.networking.service.ZutronActivityServiceImpl
import com.elvotec.networking.service.configuration.CompositeConfiguration
import com.elvotec.networking.service.configuration.StaticConfiguration
import com.elvotec.networking.service.configuration.XmlConfiguration
import com.elvotec.networking.service.deeplink.DeeplinkServiceImpl
import com.elvotec.networking.service.push.pushModule
import com.elvotec.networking.service.trackingadapters.trackingAdapterModule
import com.elvotec.networking.service.trackingadapters.activity.ActivityTrackingAdapter
import com.elvotec.networking.service.trackingadapters.appreview.AppReviewTracker
import com.elvotec.networking.service.trackingadapters.appsflyer.AppsFlyerTrackingAdapter
import com.elvotec.networking.service.trackingadapters.cohort.CohortTrackingAdapter
import com.elvotec.networking.service.trackingadapters.comscore.ComscoreTrackingAdapter
import com.elvotec.networking.service.trackingadapters.firebase.CrashlyticsTrackingAdapter
import com.elvotec.networking.service.trackingadapters.firebase.FirebaseTrackingAdapter
import com.elvotec.networking.service.trackingadapters.zutron.ZutronTrackingAdapter
import com.elvotec.onboarding.presentation.OnboardingViewModel
import com.elvotec.onboarding.v1.presentation.OnboardingV1ViewModel
import com.elvotec.onboarding.v2.presentation.OnboardingV2BudgetViewModel
import com.elvotec.onboarding.v2.presentation.OnboardingV2RoomsViewModel
import com.elvotec.pdp.presentation.PDPViewModel
import com.elvotec.pdp.presentation.TCRCalculatorViewModel
import com.elvotec.persistence.AppDatabase
import com.elvotec.persistence.PersistenceRepository
import com.elvotec.persistence.PersistenceServiceImp
import com.elvotec.persistence.trackingadapters.PersistenceTrackingAdapter
import com.elvotec.school.ui.SchoolDisclaimerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import timber.log.Timber
import kotlin.time.Clock

/**
 * The same id names the channel that is registered and the channel that the notification builder
 * posts to. The two must match, or notifications go to a channel that was never created.
 */
private const val NOTIFICATIONS_CHANNEL_ID = "rent_default_channel"
/**
 * Qualifier for the SharedPreferences below. Consumers must inject with this qualifier, because
 * the preferences are registered only under it and not as plain SharedPreferences.
 */
val pdpSectionExpansionSaver: StringQualifier = named("PDP_SECTIONS_EXPANSION")

/**
 * Here single means one lazily built instance per Koin application and factory means a new
 * instance on every request. viewModel means one instance per ViewModelStoreOwner, built with the
 * parameters that the first request for that owner supplies.
 */
val appModule = module {

    // This is the only unqualified CoroutineScope in this module, so every get<CoroutineScope>()
    // here receives the process lifecycle scope. Work started in it is cancelled only when that
    // lifecycle ends.
    single<CoroutineScope> { ProcessLifecycleOwner.get().lifecycleScope }

    // Registered under both Clock.System's own type and Clock, so code that asks for the Clock
    // interface gets the system clock.
    single { Clock.System } bind Clock::class

    // Room opens the file named by the third argument. Changing that name would make the app open
    // a different, empty database file instead of the existing one.
    single<AppDatabase> {
        Room
            .databaseBuilder(androidApplication(), AppDatabase::class.java, "RentDatabase")
            .build()
    }

    // A single manager bound to the application context, so it outlives any activity.
    single<RentLocalFilesManager> { RentLocalFilesManager(androidApplication()) }

    // The lambda defers looking up TrackingService until the repository calls it. Without it,
    // building this repository would force TrackingService to be built, and with it every
    // registered TrackingAdapter through getAll.
    single<LocalStorageRepository> { LocalStorageRepository(get(), get(), get(), { get<TrackingService>() }) }

    // Resolves its one dependency by type at first use.
    single<PersistenceRepository> { PersistenceRepository(get()) }

    // Built with the application context, like the other long-lived managers here.
    single<RentWorkManager> { RentWorkManager(androidApplication()) }

    // Opened with MODE_PRIVATE, so only this app can read the file. The file name and the
    // qualifier's name are separate literals.
    single(pdpSectionExpansionSaver) { androidContext().getSharedPreferences("PDP_SECTIONS_EXPANSION",
        Context.MODE_PRIVATE) }

    // The two factories are registered on the builder, so Gson consults them before its built-in
    // adapters for each type it serializes or parses. One Gson instance is shared by every
    // consumer.
    single<Gson> {
        GsonBuilder()
            .registerTypeAdapterFactory(EnumWithFallbackValueTypeAdapterFactory)
            .registerTypeAdapterFactory(FiltersTypeAdapterFactory)
            .create()
    }

    // The sources reach CompositeConfiguration in this order: base_config, the static pairs,
    // brand_config, env_config, env_brand_config, then Firebase remote values. Which source wins
    // for a key that appears in several is decided inside CompositeConfiguration, so reordering
    // the arguments can change the values the app reads.
    single<Configuration> {
        val android = XmlConfiguration(androidContext(), R.xml.base_config)
        val brand = XmlConfiguration(androidContext(), R.xml.brand_config)
        val env = XmlConfiguration(androidContext(), R.xml.env_config)
        val envBrand = XmlConfiguration(androidContext(), R.xml.env_brand_config)
        // Values are fixed when this singleton is first built. Device model and OS release are
        // read from Build once per process. APP_VERSION_CODE is stored as an Int while the other
        // pairs hold strings.
        val static = StaticConfiguration(Pair(GRAPHQL_JWT,
                "YOUR_GRAPHQL_JWT"),
            Pair(GRAPHQL_VERSION, "12.4.0"),
            Pair(ConfigurationKey.APP_NAME, androidContext().getString(R.string.app_name)),
            Pair(ConfigurationKey.APP_VERSION_CODE, 5361),
            Pair(ConfigurationKey.APP_VERSION_NAME, "12.4.0"),
            Pair(ConfigurationKey.DEVICE_NAME, Build.MODEL),
            Pair(ConfigurationKey.OS_VERSION, Build.VERSION.RELEASE))
        // Receives the process scope and the remote configuration singleton. Asking for
        // Configuration therefore also builds FirebaseRemoteConfiguration on first use.
        CompositeConfiguration(get<CoroutineScope>(), android, static, brand, env, envBrand, get<FirebaseRemoteConfiguration>())
    }

    // The trailing lambda defers the TrackingService lookup, in the same way as for
    // LocalStorageRepository.
    single<WafService>{ WafService(get(), androidContext(), get()) { get<TrackingService>() }}
    // The bind lets this interceptor be resolved either as WafInterceptor or as OkHttp's
    // Interceptor type.
    single { WafInterceptor(get()) } bind Interceptor::class
    // Provides the zid that ZutronClient reads on each request.
    single<ZidProvider> { ZidProvider(get()) }
    // TrackingService again arrives through a lambda, so building the error tracker does not build
    // all tracking adapters.
    single<ZutronErrorTracker> { ZutronErrorTracker({get<TrackingService>()}, get()) }
    // Supplies the current zid per request and reports request errors to the error tracker
    single<ZutronClient> { ZutronClient(get<ApolloClient>(), { get<ZidProvider>().getZid() }, get<ZutronErrorTracker>()::trackError) }

    // getAll collects every definition bound to TrackingAdapter in the loaded modules, including
    // the nine bound in this module and those in trackingAdapterModule. Because this is a single,
    // the list is taken once, on first resolution. Adding Dispatchers.Default replaces only the
    // dispatcher of the process scope and keeps its Job, so tracking work runs off the main thread
    // but is still cancelled with that scope.
    single<TrackingService> { TrackingServiceImpl(getAll<TrackingAdapter>(), get(), get<CoroutineScope>() + Dispatchers.Default) }
    // A factory, so every injection gets a new use case wrapping the same TrackingService
    // singleton.
    factory<TrackingUseCase> { TrackingUseCase(get()) }

    // Six ListingImpressionTracker singletons follow, each under its own qualifier, so each screen
    // that asks by qualifier gets a separate instance. The bind lets each also be requested as
    // ItemImpressionTracker under the same qualifier.
    singleOf(::ListingImpressionTracker) { qualifier = ImpressionTrackerQualifiers.homeImpressionTracker } bind ItemImpressionTracker::class
    singleOf(::ListingImpressionTracker) { qualifier = ImpressionTrackerQualifiers.homeAllImpressionTracker } bind ItemImpressionTracker::class
    singleOf(::ListingImpressionTracker) { qualifier = ImpressionTrackerQualifiers.srpImpressionTracker } bind ItemImpressionTracker::class
    singleOf(::ListingImpressionTracker) { qualifier = ImpressionTrackerQualifiers.pdpImpressionTracker } bind ItemImpressionTracker::class
    singleOf(::ListingImpressionTracker) { qualifier = ImpressionTrackerQualifiers.savedImpressionTracker } bind ItemImpressionTracker::class
    singleOf(::ListingImpressionTracker) { qualifier = ImpressionTrackerQualifiers.oclImpressionTracker } bind ItemImpressionTracker::class

    // Bound to TrackingAdapter so that TrackingService's getAll includes it. The third argument is
    // passed as null.
    single { AppsFlyerTrackingAdapter(get(), androidApplication(), null) } bind TrackingAdapter::class

    // Takes its dependency by type. Configuration depends on it, so it is built no later than
    // Configuration.
    single { FirebaseRemoteConfiguration(get()) }
    // Both Firebase singletons wrap the platform's own shared instances rather than creating new
    // ones.
    single<FirebaseAnalytics> { FirebaseAnalytics.getInstance(androidApplication()) }
    single<FirebaseCrashlytics> { FirebaseCrashlytics.getInstance() }
    // Constructor injection: singleOf resolves every constructor parameter by type. The bind adds
    // each adapter to the TrackingAdapter list.
    singleOf(::FirebaseTrackingAdapter) bind TrackingAdapter::class
    singleOf(::CrashlyticsTrackingAdapter) bind TrackingAdapter::class
    // Bound to AnalyticsSessionIdReader, so domain code depends only on that interface.
    singleOf(::FirebaseAnalyticsSessionIdReader) bind AnalyticsSessionIdReader::class
    singleOf(::AppReviewTracker) bind TrackingAdapter::class
    // All seven constructor arguments are resolved by type, so each parameter type must have
    // exactly one unqualified definition.
    single { ImplicitSavedSearchService(get(), get(), get(), get(), get(),get(), get()) }

    // Only describes the channel. The system registers it when the NotificationManager singleton
    // below is first resolved.
    single {
        NotificationChannel(NOTIFICATIONS_CHANNEL_ID, androidApplication().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
    }

    // Registering the channel is a side effect of the first resolution. Any code that gets this
    // manager therefore gets it with the channel already created.
    single {
        val manager = androidApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(get<NotificationChannel>())
        manager
    }

    // One builder instance, preset with colour and auto-cancel, is handed to every consumer.
    // Setters called for one notification stay set on the shared builder for the next.
    single {
        NotificationCompat.Builder(androidApplication(), NOTIFICATIONS_CHANNEL_ID)
            .setColor(androidApplication().getColor(R.color.notification_icon))
            .setAutoCancel(true)
    }

    // Receives the application plus seven injected dependencies, which can include the shared
    // manager and builder above.
    single<RentNotificationsService> { RentNotificationsService(androidApplication(), get(), get(), get(), get(), get(), get(), get()) }

    // Like the adapters above, these five join the TrackingService list through their
    // TrackingAdapter binding.
    singleOf(::PersistenceTrackingAdapter) bind TrackingAdapter::class
    singleOf(::CohortTrackingAdapter) bind TrackingAdapter::class
    singleOf(::ComscoreTrackingAdapter) bind TrackingAdapter::class
    singleOf(::ZutronTrackingAdapter) bind TrackingAdapter::class
    singleOf(::ActivityTrackingAdapter) bind TrackingAdapter::class

    // Network-backed services are registered under their domain interfaces, so use cases depend
    // only on the interfaces.
    single<FavoritesService> { FavoritesServiceImpl(get()) }
    single<LeadsService> { LeadsServiceImpl(get(), get()) }
    single<DeeplinkService> { DeeplinkServiceImpl() }
    singleOf(::BuildingServiceImpl) bind BuildingService::class
    single<ListingsService> { ListingsServiceImpl(get(), get(), get(), get()) }
    single<LocationService> { LocationServiceImpl(get(), get()) }
    single<TrackingActivityService> { TrackingActivityServiceImpl(get()) }
    single<UserService> { UserServiceImpl(get(), get()) }
    single<ZutronActivityService> { ZutronActivityServiceImpl(get()) }
    single<LocalStorageService> { LocalStorageServiceImpl(get(), get()) }
    single<PersistenceService> { PersistenceServiceImp(get()) }
    single<SavedSearchService> { SavedSearchServiceImpl(get(), get(), get()) }
    // Registered under its own class only, with no interface binding.
    singleOf(::OptimizedPhotoSessionProvider)
    single<UserUsageService> { UserUsageServiceImpl(get(), get()) }
    // Repository with no dependencies, wrapped by the licenses service on the next line.
    single { OpenSourceLicensesRepository() }
    single<OpenSourceLicensesService> { OpenSourceLicensesServiceImpl(get()) }

    // Storage that the app review use case reads through the AppReviewStorage interface.
    single<AppReviewStorage> { AppReviewStore(get()) }

    // Use cases are singletons, so any state they hold is shared by every screen that injects
    // them.
    single { ListingsUseCase(get(), get(), get()) }
    single { CloseMatchUseCase(get(), get()) }
    single { LocationUseCase(get(), get()) }
    single { UserUseCase(get(), get(), get()) }
    single { FavoritesUseCase(get(), get()) }
    single { LeadsUseCase(get(), get(), get()) }
    single { DeeplinkUseCase(get(), get(), get()) }
    single { PushNotificationsUseCase(get(), get(), get(), get(), get()) }
    single { SavedSearchUseCase(get(), get()) }
    single { SearchUseCase(get()) }
    single { AppSettingsUseCase(get()) }
    singleOf(::StartupUseCase)
    single { CohortUseCase(get()) }
    single { OpenSourceLicensesUseCase(get()) }
    single { PersistenceUseCase(get(), get()) }
    singleOf(::ShareUsageDataUseCase)
    singleOf(::LegalUrlsUseCase)
    singleOf(::StreetViewUseCase)
    // Receives its own version literal, separate from the APP_VERSION_NAME pair in Configuration,
    // so the two are changed independently.
    single { AppReviewUseCase(get(), get(), "12.4.0", get(), get()) }

    // Holds no dependencies and is shared as a single instance.
    single { RentValidation() }

    // Credential and update managers are built once from the application context.
    single { CredentialManager.create(androidApplication()) }

    single { AppUpdateManagerFactory.create(androidApplication()) }

    // singleOf builds the implementation, and the bind exposes it as AdvertisementStore.
    singleOf(::AdvertisementStoreImpl) bind AdvertisementStore::class

    // The two runtime values are destructured by position, so callers must pass the property first
    // and the screen name second in parametersOf.
    viewModel { (property: Property, trackingScreenName: TrackingScreenName) ->
        MediaGalleryViewModel(property,
                              trackingScreenName,
                              get(),
                              get(),
                              get(),
                              get(),
                              get(),
                              get(),
                              get(),
                              get())
    }
    // position is typed as Number and converted with toInt(), so any numeric type is accepted. A
    // Long of 3 becomes 3, and a Double of 2.7 truncates to 2.
    viewModel { (property: Property, mediaGalleryMode: MediaGalleryMode, position: Number, trackingScreenName: TrackingScreenName) ->
        FullScreenMediaGalleryViewModel(property,
                                        mediaGalleryMode,
                                        position.toInt(),
                                        trackingScreenName,
                                        get(),
                                        get(),
                                        get(),
                                        get(),
                                        get(),
                                        get(),
                                        get(),
                                        get()) }

    // Hosts of the GraphQL API and the image service
    single<List<String>>(qualifier = datadogHosts) {
        // Read at first resolution, so later configuration changes do not update the list.
        val configurations = get<Configuration>()

        // mapNotNull drops any entry whose URL string yields no host after parsing, such as a
        // value without a scheme. The list may then hold fewer than two hosts.
        listOf(configurations.string(GRAPHQL_API_URL), configurations.string(imageUrlKey))
            .mapNotNull { Uri.parse(it).host }
    }

    // Definitions from the included modules join this graph. Any TrackingAdapter bindings among
    // them also reach TrackingService's getAll.
    includes(datadogModule)
    includes(imageModule)
    includes(networkingModule)
    // pushModule is called as a function, while the other included modules are values.
    includes(pushModule())
    includes(shareModule)
    includes(trackingAdapterModule)

    // Injected dependencies follow the permission flag that the caller passes.
    viewModel { (isRequiredPermission: Boolean) -> LocationViewModel(isRequiredPermission, get(), get(), get(), get()) }
    // The onboarding variants take only injected dependencies and no runtime values.
    viewModel { OnboardingViewModel(get(), get()) }
    viewModel { OnboardingV1ViewModel(get(), get()) }
    viewModel { OnboardingV2BudgetViewModel(get(), get()) }
    viewModel { OnboardingV2RoomsViewModel(get(), get()) }
    // The caller's startFeature goes to the last constructor slot. The SRP tracker is requested by
    // its qualifier, as every listing tracker here is registered under one.
    viewModel { (startFeature: StartFeature) ->
        SRPViewModel(get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(ImpressionTrackerQualifiers.srpImpressionTracker),
                     get(),
                     get(),
                     startFeature)
    }
    // viewModelOf resolves every constructor parameter by type, so this view model takes no
    // runtime parameters.
    viewModelOf(::FiltersViewModel)
    // Gets the home qualifier's tracker instance, kept separate from the tracker used by the list
    // of all home items.
    viewModel { HomeFeedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(ImpressionTrackerQualifiers.homeImpressionTracker)) }
    // The feed identifier is the only runtime value, and it goes first.
    viewModel { (homeFeedIdentifier: HomeFeedIdentifier) ->
        HomeAllViewModel(homeFeedIdentifier,
                         get(),
                         get(),
                         get(),
                         get(),
                         get(),
                         get(),
                         get(),
                         get(),
                         get(ImpressionTrackerQualifiers.homeAllImpressionTracker))
    }
    // The Listing is looked up by type rather than by position, so its place in the caller's
    // parametersOf does not matter.
    viewModel { parameters ->
        PDPViewModel(parameters.get<Listing>(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(),
                     get(ImpressionTrackerQualifiers.pdpImpressionTracker),
                     get(),
                     get()) }
    // marketId is nullable, so callers may pass null in the single slot.
    viewModel { (marketId: String?) -> TCRCalculatorViewModel(marketId, get(), get()) }
    // The only runtime value is the property, followed by one injected dependency.
    viewModel { (property: Property) -> LocationDialogViewModel(property, get()) }
    // Constructor injection, with no runtime parameters.
    viewModelOf(::SchoolDisclaimerViewModel)
    // factoryOf builds a new tracker on every request, unlike the six singleton trackers. The
    // building detail page module included next can request it by its qualifier.
    factoryOf(::ListingImpressionTracker) { qualifier = bdpImpressionTracker } bind ItemImpressionTracker::class
    includes(buildingDetailPageModule)
    // The parameters are positional; leadsActions sits in the third slot.
    viewModel { (listing: Listing, trackingScreenName: TrackingScreenName, leadsActions: LeadsActions, trackingBreadcrumb: TrackingBreadcrumb) ->
        RequestTourViewModel(listing,
                             trackingScreenName,
                             get(),
                             get(),
                             get(),
                             leadsActions,
                             get(),
                             get(),
                             get(),
                             get(),
                             trackingBreadcrumb,
                             get())
    }
    // Same four runtime values in the same order as the first request-tour view model, so callers
    // can pass one parametersOf list to either.
    viewModel { (listing: Listing, trackingScreenName: TrackingScreenName, leadsActions: LeadsActions, trackingBreadcrumb: TrackingBreadcrumb) ->
        RequestTourV2ViewModel(listing,
                               trackingScreenName,
                               get(),
                               get(),
                               get(),
                               leadsActions,
                               get(),
                               get(),
                               get(),
                               get(),
                               trackingBreadcrumb,
                               get())
    }
    // The breadcrumb is optional and looked up by type rather than by position
    viewModel { parameters ->
        ContactPropertyViewModel(parameters.get<Listing>(0),
                                 parameters.get<TrackingScreenName>(1),
                                 parameters.get<String>(2),
                                 parameters.getOrNull<TrackingBreadcrumb>(),
                                 get(),
                                 get(),
                                 get(),
                                 get(),
                                 get(),
                                 get(),
                                 get(),
                                 get())
    }
    // There are six positional parameters (one more than Koin destructures). The order must match
    // the caller's parametersOf exactly.
    viewModel { parameters ->
        OneClickLeadViewModel(
            parameters.get<Listing>(0),
            parameters.get<List<Listing>>(1),
            parameters.get<LeadForm>(2),
            parameters.get<TrackingScreenName>(3),
            parameters.get<OCLLeadType?>(4),
            parameters.get<TrackingBreadcrumb>(5),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(ImpressionTrackerQualifiers.oclImpressionTracker),
            get())
    }
    // Gets the saved-listings tracker by qualifier; all other arguments are resolved by type.
    viewModel { SavedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(ImpressionTrackerQualifiers.savedImpressionTracker)) }
    // Takes the saved search to edit as its only runtime value.
    viewModel { (savedSearch: SavedSearch) ->
        EditSearchViewModel(savedSearch, get(), get(), get())
    }
    // A single, so every account view model gets the same instance.
    single { SocialAccountUtils(get(), get()) }
    // The application itself goes in the fourth slot, among injected dependencies.
    viewModel { AccountViewModel(get(), get(), get(), androidApplication(), get(), get(), get(), get()) }
    viewModel { AccountLoginViewModel(get(), get(), get()) }
    viewModel { AccountSignUpViewModel(get(), get(), get()) }
    viewModel { AccountUpdateProfileViewModel(get(), get(), get()) }
    viewModel { AccountResetPasswordViewModel(get(), get(), get(), get()) }
    viewModel { SocialLoginViewModel(get(), get(), get(), get(), get()) }
    // The settings and privacy view models take only injected dependencies.
    viewModel { AppSettingsViewModel(get(), get()) }
    viewModelOf(::PrivacyDataViewModel)
    // The explicit type argument registers it under MainViewModel itself.
    viewModel<MainViewModel> { MainViewModel(get(), get(), get(), get(), get()) }
    viewModel { FeatureAlertViewModel(get()) }
    // All six arguments are resolved by type at creation.
    viewModel { LauncherViewModel(get(), get(), get(), get(), get(), get()) }
    // The notification is null for a link opened outside one; a launch without a link passes
    // Uri.EMPTY (DeeplinkActivity), as the view model reads the link without null checks.
    viewModel { (uiLinkDeeplink: Uri, rentNotification: RentNotification?) ->
        DeeplinkViewModel(get(), get(), get(), get(), get(), get(), uiLinkDeeplink, rentNotification)
    }
    // The action intent is nullable, so the view model can be created without one.
    viewModel { (remoteMessage: RentNotificationActionIntent?) -> NotificationActionViewModel(get(), remoteMessage) }
}

// Tracking adapter that writes events to the log; not registered in the module
private fun appModuleLogTrackingAdapter() = LogTrackingAdapter({ message -> Timber.tag("Tagging").d(message) }, { message -> Timber.tag("Tagging").w(message) })
