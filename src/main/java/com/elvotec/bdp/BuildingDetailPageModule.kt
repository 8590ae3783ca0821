package com.elvotec.bdp

import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The building page's own listing impression tracker, so its units are reported even when seen
 * on another screen before.
 */
val bdpImpressionTracker: Qualifier = named("bdpImpressionTracker")

/**
 * The building page's view model; it takes the route's slug or id, originating screen and click
 * type as parameters, in that order, the last two nullable.
 */
val buildingDetailPageModule = module {
    viewModel { (slugOrId: String, originatingScreen: TrackingScreenName?, clickType: TrackingClickType?) ->
        BuildingDetailPageViewModel(
            slugOrId,
            originatingScreen,
            clickType,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(bdpImpressionTracker),
        )
    }
}
