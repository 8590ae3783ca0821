package com.elvotec.base.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * One listing impression tracker per screen: each remembers the listings its own screen has
 * reported, so a listing seen on the home feed is still reported when it shows up in search
 * results.
 */
object ImpressionTrackerQualifiers {
    val homeImpressionTracker: Qualifier = named("homeImpressionTracker")
    val homeAllImpressionTracker: Qualifier = named("homeAllImpressionTracker")
    val srpImpressionTracker: Qualifier = named("srpImpressionTracker")
    val pdpImpressionTracker: Qualifier = named("pdpImpressionTracker")
    val savedImpressionTracker: Qualifier = named("savedImpressionTracker")
    val oclImpressionTracker: Qualifier = named("oclImpressionTracker")
}
