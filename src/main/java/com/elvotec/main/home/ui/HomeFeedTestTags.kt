package com.elvotec.main.home.ui

import com.elvotec.main.home.presentation.HomeFeedIdentifier

/**
 * Test tag of a home feed section's title; UI tests find each section by it.
 */
fun getHomeFeedSectionTitle(identifier: HomeFeedIdentifier): String = "home_feed_${identifier.value}_title"

/**
 * Test tag of a home feed section's property count.
 */
fun getTestTag(identifier: HomeFeedIdentifier): String = "home_feed_${identifier.value}_count"
