/*
 * Persists app-local user and browsing state in one private SharedPreferences file. Plain strings
 * and ints go in directly. The user card, location, filters, sort and seen-listing ids are stored
 * as Gson JSON strings and parsed back through one shared helper. Every write uses an editor
 * committed with apply(), so later reads see the new value at once while the disk write happens in
 * the background. Readers fall back to null or a fixed default when a key was never written.
 */
package com.elvotec.local

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.gson.Gson
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.UserCard
import java.util.UUID
import timber.log.Timber

private const val RENT_PREFERENCES = "RENT_SHARED_PREFS"

private const val USER_ZID = "USER_ZID"

private const val USER_LOCAL_ID = "USER_LOCAL_ID"

private const val USER_CARD = "USER_CARD"

private const val USER_ACCOUNT_TYPE = "USER_ACCOUNT_TYPE"

private const val SAVED_LOCATION = "SAVED_LOCATION"

private const val SAVED_FILTERS = "SAVED_FILTERS"

private const val SAVED_SORT = "SAVED_SORT"

private const val SEEN_LISTINGS_SET = "SEEN_LISTINGS"

private const val PROMPT_FOR_REVIEW_VERSION = "PROMPT_FOR_REVIEW_VERSION"

private const val PUSH_NOTIFICATIONS_OPTED_IN = "PUSH_NOTIFICATIONS_OPTED_IN"

private const val APP_OPENED_COUNT = "APP_OPENED_COUNT"

class RentSharedPreferences(private val appContext: Context) {

    /**
     * Opened on first use rather than at construction, so creating this class does not touch the
     * preferences file.
     */
    private val sharedPref: SharedPreferences by lazy {
        appContext.getSharedPreferences(RENT_PREFERENCES, Context.MODE_PRIVATE)
    }
    private val gson = Gson()

    fun getLocalUserId(): String {
        // Returns the stored id if one exists; otherwise it generates a random UUID, saves it and
        // returns it, so later calls keep getting that same value.
        return sharedPref.getString(USER_LOCAL_ID, null)
            ?: UUID.randomUUID().toString().also { uuid ->
                with(sharedPref.edit()) {
                    putString(USER_LOCAL_ID, uuid)
                    apply()
                }
            }
    }

    fun getStoredUser(): String? {
        return sharedPref.getString(USER_ZID, null)
    }

    fun storeUser(zid: String) {
        with(sharedPref.edit()) {
            putString(USER_ZID, zid)
            apply()
        }
    }

    fun getStoredUserAccountType(): String? {
        return sharedPref.getString(USER_ACCOUNT_TYPE, null)
    }

    fun storeUserAccountType(accountType: String?) {
        with(sharedPref.edit()) {
            // SharedPreferences treats a null value as removing the key, so
            // getStoredUserAccountType returns null again afterwards.
            putString(USER_ACCOUNT_TYPE, accountType)
            apply()
        }
    }

    fun storeUserCard(userCard: UserCard?) {
        with(sharedPref.edit()) {
            // Gson writes a null card as the JSON literal null, which getStoredUserCard parses
            // back to null; the same holds for the location, filters and sort writers below.
            putString(USER_CARD, gson.toJson(userCard))
            apply()
        }
    }

    fun storeLocation(location: Location?) {
        with(sharedPref.edit()) {
            putString(SAVED_LOCATION, gson.toJson(location))
            apply()
        }
    }

    fun storeFilters(filters: Filters?) {
        with(sharedPref.edit()) {
            putString(SAVED_FILTERS, gson.toJson(filters))
            apply()
        }
    }

    fun storeSort(sort: Sort?) {
        with(sharedPref.edit()) {
            putString(SAVED_SORT, gson.toJson(sort))
            apply()
        }
    }

    fun storeSeenListings(listings: List<String>) {
        with(sharedPref.edit()) {
            // The ids are kept as a JSON array string rather than a string set, so their order and
            // any duplicates are preserved.
            putString(SEEN_LISTINGS_SET, gson.toJson(listings))
            apply()
        }
    }

    fun getPromptForAppReviewVersion(): String {
        // Defaults to "0.0" when nothing is stored; the elvis only satisfies the nullable return
        // type of getString.
        return sharedPref.getString(PROMPT_FOR_REVIEW_VERSION, "0.0") ?: "0.0"
    }

    fun storePromptForAppReviewVersion(version: String) {
        with(sharedPref.edit()) {
            putString(PROMPT_FOR_REVIEW_VERSION, version)
            apply()
        }
    }

    fun getAppOpenedCount(): Int {
        return sharedPref.getInt(APP_OPENED_COUNT, 0)
    }

    fun storeAppOpenedCount(count: Int) {
        with(sharedPref.edit()) {
            putInt(APP_OPENED_COUNT, count)
            apply()
        }
    }

    fun getPushNotificationsOptedIn(): Int {
        // When no value was stored, the default depends on the device: 0 on API 33 (TIRAMISU) and
        // later, -1 on older versions.
        return sharedPref.getInt(PUSH_NOTIFICATIONS_OPTED_IN, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            0 else -1)
    }

    fun storePushNotificationsOptedIn(value: Int) {
        with(sharedPref.edit()) {
            putInt(PUSH_NOTIFICATIONS_OPTED_IN, value)
            apply()
        }
    }

    /**
     * Reads the JSON string under prefConstant and parses it into E. A missing key yields a null
     * string, which Gson turns into null. Malformed JSON or a type mismatch is logged with
     * errorMessage and also returns null, so callers see the same result for absent and unreadable
     * data.
     */
    private inline fun <reified E : Any> loadSharedPreference(
        prefConstant: String,
        errorMessage: String,
    ): E? {
        return try {
            gson.fromJson(
                sharedPref.getString(prefConstant, null),
                E::class.java
            )
        } catch (e: Exception) {
            Timber.e(e, errorMessage)
            null
        }
    }

    fun getStoredUserCard(): UserCard? = loadSharedPreference<UserCard>(
            USER_CARD,
            "Error trying to parse saved user_card json"
        )

    fun getStoredLocation(): Location? = loadSharedPreference<Location>(
            SAVED_LOCATION,
            "Error trying to parse saved location json"
        )

    fun getStoredFilters(): Filters? = loadSharedPreference<Filters>(
            SAVED_FILTERS,
            "Error trying to parse saved filters json"
        )

    fun getStoredSort(): Sort? =
        loadSharedPreference<Sort>(SAVED_SORT, "Error trying to parse saved sort json")

    /**
     * Returns null both when no list has been stored yet and when the stored JSON cannot be
     * parsed.
     */
    fun getSeenListings(): List<String>? =
        loadSharedPreference<List<String>>(
            SEEN_LISTINGS_SET,
            "Error trying to parse saved seen listings"
        )
}
