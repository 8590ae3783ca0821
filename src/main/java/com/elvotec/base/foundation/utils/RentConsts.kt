/*
 * Shared constants naming screen, search, listing, notification and campaign values, plus a
 * text-input debounce delay.
 */
package com.elvotec.base.foundation.utils

const val ORIGINATING_SCREEN = "ORIGINATING_SCREEN"
const val SAVED_SEARCH = "SAVED_SEARCH"
const val BREADCRUMB = "BREADCRUMB"
const val LISTING = "LISTING"
const val LISTING_ID = "LISTING_ID"
const val SAVED_FAVORITE_STATUS = "SAVED_FAVORITE_STATUS"
const val NOTIFICATION = "NOTIFICATION"
const val NOTIFICATION_ACTION_INTENT = "NOTIFICATION_ACTION_INTENT"
/**
 * In milliseconds; the only numeric constant here.
 */
const val INPUT_DEBOUNCE_MS = 300L
/**
 * Unlike the uppercase keys above, these are lowercase text.
 */
const val CAMPAIGN_ID = "campaign_id"
const val CAMPAIGN_NAME = "campaign_name"

const val NOTIFICATION_TITLE = "notification_title"
const val NOTIFICATION_MESSAGE = "notification_message"
