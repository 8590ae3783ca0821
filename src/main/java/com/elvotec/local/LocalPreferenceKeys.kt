/*
 * Defines the top-level DataStore preference keys, each pairing a stored name with a value type of
 * string, int, long, boolean or string set.
 */
package com.elvotec.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * The quoted name, not the Kotlin property name, identifies the stored entry, so changing a string
 * leaves earlier saved values unreachable under the new key.
 */
val localUserIdKey = stringPreferencesKey("USER_LOCAL_ID")
val userAccountTypeKey = stringPreferencesKey("USER_ACCOUNT_TYPE")
val locationKey = stringPreferencesKey("SAVED_LOCATION")
val sortKey = stringPreferencesKey("SAVED_SORT")
val cohortKey = stringPreferencesKey("COHORT")
val userZidKey = stringPreferencesKey("USER_ZID")
val userCardKey = stringPreferencesKey("USER_CARD")
val filtersKey = stringPreferencesKey("SAVED_FILTERS")
val localNotificationsReceivedCountKey = intPreferencesKey("LOCAL_NOTIFICATIONS_RECEIVED_COUNT")
val firstSessionDateKey = longPreferencesKey("FIRST_SESSION")
val lastSessionDateKey = longPreferencesKey("LAST_SESSION")
val appOpenedCountKey = intPreferencesKey("APP_OPENED_COUNT")
val startFeatureKey = stringPreferencesKey("START_FEATURE")
val shareUsageDataKey = booleanPreferencesKey("SHARE_USAGE_DATA")
val pushNotificationsOptedInKey = booleanPreferencesKey("PUSH_NOTIFICATIONS_OPTED_IN")
/**
 * String-set keys hold unordered sets, so repeated entries collapse to one.
 */
val functionalitiesKey = stringSetPreferencesKey("FUNCTIONALITIES")
val implicitSavedSearchIdKey = intPreferencesKey("IMPLICIT_SAVED_SEARCH_ID")
val costAndFeesAnnouncementKey = longPreferencesKey("COST_AND_FEES_ANNOUNCEMENT")
/**
 * The property name and the stored name differ here, and only the quoted name matters to storage.
 */
val seenPropertiesKey: Preferences.Key<Set<String>> = stringSetPreferencesKey("SEEN_LISTINGS")
val promptForReviewVersionKey = stringPreferencesKey("PROMPT_FOR_REVIEW_VERSION")
/**
 * The date is held as a long, so an Instant must be turned into a number before it is stored under
 * this key.
 */
val promptForReviewDateKey = longPreferencesKey("PROMPT_FOR_REVIEW_DATE")
val leadSentCountKey = intPreferencesKey("LEAD_SENT_COUNT")
val favoriteEventCountKey = intPreferencesKey("FAVORITE_EVENT_COUNT")
val pdpVisitCountKey = intPreferencesKey("PDP_VISIT_COUNT")
val appThemeKey = stringPreferencesKey("APP_THEME")
