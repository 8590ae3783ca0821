/*
 * Builds a DataStore migration that copies nine keys out of the legacy shared-preferences file
 * into Preferences, converting each value to the type its DataStore key holds. The migration
 * lambda starts from the current DataStore preferences and walks the legacy entries. For each
 * recognised key it decodes the stored value and writes it under the matching typed key; a value
 * of an unexpected type is skipped, leaving that key untouched. Objects stored as Gson JSON are
 * re-encoded with kotlinx.serialization, so their model classes must work with both libraries. The
 * caller supplies the Gson instance and a callback that receives exceptions from the two guarded
 * branches.
 */
package com.elvotec.local.migration

import android.content.Context
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.UserCard
import com.elvotec.local.appThemeKey
import com.elvotec.local.filtersKey
import com.elvotec.local.functionalitiesKey
import com.elvotec.local.locationKey
import com.elvotec.local.pushNotificationsOptedInKey
import com.elvotec.local.seenPropertiesKey
import com.elvotec.local.shareUsageDataKey
import com.elvotec.local.sortKey
import com.elvotec.local.userCardKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Moves the legacy shared preferences into DataStore, converting Gson-encoded values
 * to their kotlinx.serialization form.
 */
fun CustomSharedPreferencesMigration(
    context: Context,
    gson: Gson,
    trackExceptionProvider: (Throwable) -> Unit,
): SharedPreferencesMigration<Preferences> {
    return SharedPreferencesMigration(
        context = context,
        sharedPreferencesName = "RENT_SHARED_PREFS",
        keysToMigrate = setOf(
            appThemeKey.name,
            filtersKey.name,
            functionalitiesKey.name,
            locationKey.name,
            pushNotificationsOptedInKey.name,
            seenPropertiesKey.name,
            shareUsageDataKey.name,
            sortKey.name,
            userCardKey.name
        )
    ) { sharedPreferencesView, currentData ->
        val newData = currentData.toMutablePreferences()
        // The view only exposes keys named in keysToMigrate, so unrelated legacy entries never
        // reach the loop.
        val dataMap = sharedPreferencesView.getAll()
        for ((key, value) in dataMap) {
            when {

                // Stores the theme's value property rather than a JSON form of the whole object.
                key == appThemeKey.name -> {
                    if (value is String) {
                        gson.fromJson(value, AppTheme::class.java)?.let { theme ->
                            newData[appThemeKey] = theme.value
                        }
                    }
                }

                key == filtersKey.name -> {
                    if (value is String) {
                        gson.fromJson(value, Filters::class.java)?.let { filters ->
                            newData[filtersKey] = Json.encodeToString(filters)
                        }
                    }
                }

                key == functionalitiesKey.name -> {
                    if (value is String) {
                        // Splits the legacy semicolon-joined string into a set, so "a;b;a" becomes
                        // {a, b}, and an empty string becomes a set holding one empty string.
                        val functionalities = value.split(";").toSet()
                        newData[functionalitiesKey] = functionalities
                    }
                }

                key == locationKey.name -> {
                    // Unlike most branches, a parse failure here goes to trackExceptionProvider
                    // and leaves the key unset, so the rest of the migration still runs.
                    runCatching {
                        if (value is String) {
                            gson.fromJson(value, Location::class.java)?.let { location ->
                                newData[locationKey] = Json.encodeToString(location)
                            }
                        }
                    }.onFailure(trackExceptionProvider)
                }

                key == pushNotificationsOptedInKey.name -> {
                    if (value is Int) {
                        // Any non-zero legacy flag counts as opted in: 1 gives true, 0 gives
                        // false.
                        newData[pushNotificationsOptedInKey] = value != 0
                    }
                }

                key == seenPropertiesKey.name -> {
                    val listType = object : TypeToken<List<String>>() {}.type
                    // A non-string value becomes null through the safe cast, and Gson returns null
                    // for null input, so nothing is written. Duplicate ids collapse in the set.
                    gson.fromJson<List<String>>(value as? String, listType)?.let { propertyIds ->
                        newData[seenPropertiesKey] = propertyIds.toSet()
                    }
                }

                key == shareUsageDataKey.name -> {
                    if (value is String) {
                        // Only the exact strings "true" and "false" convert. "TRUE" or "1" gives
                        // null, and the key is skipped.
                        value.toBooleanStrictOrNull()?.let { isShared ->
                            newData[shareUsageDataKey] = isShared
                        }
                    }
                }

                key == sortKey.name -> {
                    if (value is String) {
                        gson.fromJson(value, Sort::class.java)?.let { sort ->
                            newData[sortKey] = Json.encodeToString(sort)
                        }
                    }
                }

                key == userCardKey.name -> {
                    // Guarded like location, so a malformed card is reported through the callback
                    // instead of stopping the migration.
                    runCatching {
                        if (value is String) {
                            gson.fromJson(value, UserCard::class.java)?.let { user ->
                                newData[userCardKey] = Json.encodeToString(user)
                            }
                        }
                    }.onFailure(trackExceptionProvider)
                }
            }
        }
        // The returned preferences replace DataStore's current data, keeping existing keys that no
        // branch overwrote.
        newData.toPreferences()
    }
}
