package com.elvotec.networking.service.trackingadapters

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.networking.service.trackingadapters.rift.RiftHttpApi
import com.elvotec.networking.service.trackingadapters.rift.RiftTrackingAdapter
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftButtonClickEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftLeadCtaClickEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftLeadSubmissionEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftLeadSubmitClickEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftScreenViewEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftSrpListToggleClickEventFactory
import com.elvotec.networking.service.trackingadapters.rift.factory.RiftStartEventFactory
import com.elvotec.rift.RiftApi
import com.elvotec.rift.RiftConfig
import com.elvotec.rift.RiftService
import com.elvotec.rift.serializers.RiftEventsSerializer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import okhttp3.OkHttpClient
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The URL batches of Rift events are posted to; blank turns Rift sending off.
 */
private val RIFT_COLLECTOR_URL = ConfigurationKey("rift.url")

/**
 * The environment every Rift event names ("ev"), so test traffic stays apart from production.
 */
private val RIFT_ENVIRONMENT = ConfigurationKey("rift.environment")

/**
 * Tracking adapters and their vendor plumbing that AppModule does not declare itself: Rift, the
 * in-house event pipeline. Every TrackingAdapter bound here is collected by TrackingService.
 */
val trackingAdapterModule = module {

    single { RiftConfig(environment = get<Configuration>().string(RIFT_ENVIRONMENT, "prod")) }

    single { RiftEventsSerializer(get(), get()) }

    single<RiftApi> {
        val configuration = get<Configuration>()
        // Its own client: the shared one adds the GraphQL credentials and WAF token, which are not
        // for the Rift collector.
        RiftHttpApi(
            client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build(),
            serializer = get(),
            collectorUrl = { configuration.string(RIFT_COLLECTOR_URL) },
        )
    }

    // Batching runs off the main thread; the process scope keeps it alive for the whole session.
    single { RiftService(get(), get<CoroutineScope>() + Dispatchers.IO) }

    single {
        val clock = get<kotlin.time.Clock>()
        val config = get<RiftConfig>()
        val leadCtaClick = RiftLeadCtaClickEventFactory(clock, config)
        val srpListToggleClick = RiftSrpListToggleClickEventFactory(clock, config)
        val factories: Map<TrackingEvent, RiftEventFactory> = mapOf(
            TrackingEvent.BUTTON_CLICK to RiftButtonClickEventFactory(clock, config),
            TrackingEvent.CALL_CLICK to leadCtaClick,
            TrackingEvent.EMAIL_CLICK to leadCtaClick,
            TrackingEvent.REQUEST_TOUR_CLICK to leadCtaClick,
            TrackingEvent.SCHEDULE_TOUR_CLICK to leadCtaClick,
            TrackingEvent.LEAD_SUBMIT_CLICK to RiftLeadSubmitClickEventFactory(clock, config),
            TrackingEvent.LEAD_SUBMISSION to RiftLeadSubmissionEventFactory(clock, config),
            TrackingEvent.MAP_VIEW_CLICK to srpListToggleClick,
            TrackingEvent.LIST_VIEW_CLICK to srpListToggleClick,
        )
        RiftTrackingAdapter(
            configuration = get(),
            factories = factories,
            repository = get(),
            riftService = get(),
            screenViewFactory = RiftScreenViewEventFactory(clock, config),
            startEventFactory = RiftStartEventFactory(clock, config),
        )
    } bind TrackingAdapter::class
}
