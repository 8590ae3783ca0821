package com.elvotec.local

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Campaign
import com.elvotec.domain.model.Cohort
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Functionality
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedListing
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.Experiment
import com.elvotec.domain.service.TrackingService
import com.elvotec.local.migration.CustomSharedPreferencesMigration
import com.elvotec.local.migration.UnencryptedToEncryptedDataStoreMigration
import com.google.gson.Gson
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * The app's local state. What must survive a restart is kept in a Preferences DataStore under the
 * keys of LocalPreferenceKeys (values that are objects as kotlinx JSON, dates as epoch
 * milliseconds); what the server owns or what lasts one session (the signed-in user with their
 * favorites and saved searches, the campaign, experiments, income-restriction notices) is kept in
 * memory only and refilled on every start.
 *
 * On first use the store takes over the older storage: the previous DataStore file and then the
 * legacy shared preferences, see the migrations.
 */
class LocalStorageRepository(
    private val context: Context,
    gson: Gson,
    private val filesManager: RentLocalFilesManager,
    trackingServiceProvider: () -> TrackingService,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {

    // Resolved on the first reported error only, so building the repository does not build the
    // tracking graph, which itself reads this repository.
    private val trackingService by lazy(trackingServiceProvider)

    private val json = Json { ignoreUnknownKeys = true }

    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        // A damaged file is replaced by an empty one rather than failing every read.
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        // The old DataStore file first: it only moves over while this store is still empty, which
        // the shared preferences migration would otherwise spoil.
        migrations = listOf(
            UnencryptedToEncryptedDataStoreMigration(context),
            CustomSharedPreferencesMigration(context, gson, ::trackException),
        ),
        scope = scope,
        produceFile = { context.preferencesDataStoreFile(DATA_STORE_NAME) },
    )

    /**
     * A read error (I/O) gives empty preferences, so readers see their defaults instead of a
     * crash.
     */
    private val preferences: Flow<Preferences> = dataStore.data.catch { error ->
        if (error is IOException) {
            trackException(error)
            emit(emptyPreferences())
        } else {
            throw error
        }
    }

    private fun <T> read(transform: (Preferences) -> T): Flow<T> =
        preferences.map(transform).distinctUntilChanged()

    private suspend fun write(block: suspend (MutablePreferences) -> Unit) {
        dataStore.edit(block)
    }

    private fun <T> decode(serializer: KSerializer<T>, text: String?): T? = text?.let {
        try {
            json.decodeFromString(serializer, it)
        } catch (e: SerializationException) {
            trackException(e)
            null
        } catch (e: IllegalArgumentException) {
            trackException(e)
            null
        }
    }

    private fun trackException(throwable: Throwable) {
        trackingService.trackException(throwable)
    }

    /* User, kept in memory; its zid and account type are persisted */

    private val user = MutableStateFlow<User?>(null)

    fun getUser(): MutableStateFlow<User?> = user

    /**
     * The user's favorites and saved searches come with the user from the server, so they replace
     * the in-memory ones.
     */
    suspend fun updateUser(user: User) {
        this.user.value = user
        favorites.value = user.savedListings.associateBy { it.listing.id }
        savedSearches.value = user.savedSearches.toList()
        write { preferences ->
            preferences[userZidKey] = user.zid
            val accountType = user.accountType
            if (accountType != null) {
                preferences[userAccountTypeKey] = accountType.storedName()
            } else {
                preferences.remove(userAccountTypeKey)
            }
        }
    }

    fun getZid(): Flow<String?> = read { it[userZidKey]?.takeIf(String::isNotBlank) }

    fun getUserAccountType(): Flow<UserAccountType?> = read { it[userAccountTypeKey]?.toUserAccountType() }

    /**
     * The id is created on first read and then kept for the life of the install. It reuses the id
     * of the legacy preferences, so analytics keep seeing the same device after the update.
     */
    fun getLocalUserId(): Flow<String?> = read { it[localUserIdKey] }
        .onStart {
            write { preferences ->
                if (preferences[localUserIdKey] == null) {
                    preferences[localUserIdKey] = runCatching { RentSharedPreferences(context).getLocalUserId() }
                        .getOrElse { UUID.randomUUID().toString() }
                }
            }
        }

    /* User card */

    private val userCard: StateFlow<UserCard?> =
        read { decode(UserCard.serializer(), it[userCardKey]) }
            .stateIn(scope, SharingStarted.Eagerly, null)

    fun getUserCard(): StateFlow<UserCard?> = userCard

    /**
     * Null removes the card.
     */
    suspend fun setUserCard(userCard: UserCard?) = write { preferences ->
        if (userCard != null) {
            preferences[userCardKey] = json.encodeToString(UserCard.serializer(), userCard)
        } else {
            preferences.remove(userCardKey)
        }
    }

    /* Avatar */

    private val userAvatar = MutableStateFlow<Bitmap?>(null)

    fun getUserAvatar(): StateFlow<Bitmap?> = userAvatar.asStateFlow()

    suspend fun setUserAvatar(bitmap: Bitmap, onError: (Throwable) -> Unit) {
        try {
            filesManager.saveAvatar(bitmap)
            userAvatar.value = bitmap
        } catch (e: IOException) {
            onError(e)
        }
    }

    suspend fun loadAvatar(onError: (Throwable) -> Unit) {
        try {
            userAvatar.value = filesManager.loadAvatar()
        } catch (e: IOException) {
            onError(e)
        }
    }

    suspend fun deleteAvatar(onError: (Throwable) -> Unit) {
        try {
            filesManager.deleteAvatar()
            userAvatar.value = null
        } catch (e: IOException) {
            onError(e)
        }
    }

    /* Search state */

    fun getLocation(): Flow<Location?> = read { decode(Location.serializer(), it[locationKey]) }

    suspend fun storeLocation(location: Location) = write {
        it[locationKey] = json.encodeToString(Location.serializer(), location)
    }

    /**
     * No stored filters means no filter applied.
     */
    fun getFilters(): Flow<Filters> = read { decode(Filters.serializer(), it[filtersKey]) ?: Filters() }

    suspend fun storeFilters(filters: Filters) = write {
        it[filtersKey] = json.encodeToString(Filters.serializer(), filters)
    }

    fun getSort(): Flow<Sort?> = read { decode(Sort.serializer(), it[sortKey]) }

    /**
     * Null goes back to the default sort.
     */
    suspend fun storeSort(sort: Sort?) = write { preferences ->
        if (sort != null) {
            preferences[sortKey] = json.encodeToString(Sort.serializer(), sort)
        } else {
            preferences.remove(sortKey)
        }
    }

    /**
     * The search results are the screen every user can use, so they are where the app opens until
     * the user picks another start.
     */
    fun getStartFeature(): Flow<StartFeature> = read { preferences ->
        preferences[startFeatureKey]?.let { name -> StartFeature.entries.firstOrNull { it.name == name } }
            ?: StartFeature.SRP_LIST
    }

    suspend fun storeStartFeature(startFeature: StartFeature) = write { it[startFeatureKey] = startFeature.name }

    /* Listings seen and favorites */

    fun getSeenListings(): Flow<Set<String>> = read { it[seenPropertiesKey].orEmpty() }

    suspend fun addSeenListing(propertyId: String) = write {
        it[seenPropertiesKey] = it[seenPropertiesKey].orEmpty() + propertyId
    }

    private val favorites = MutableStateFlow<Map<String, SavedListing>>(emptyMap())

    fun getFavorites(): StateFlow<Map<String, SavedListing>> = favorites.asStateFlow()

    fun addFavorite(favorite: SavedListing) {
        favorites.update { it + (favorite.listing.id to favorite) }
    }

    /**
     * Null when the listing was not a favorite.
     */
    fun removeFavorite(listingId: String): SavedListing? {
        var removed: SavedListing? = null
        favorites.update { current ->
            removed = current[listingId]
            current - listingId
        }
        return removed
    }

    /**
     * Session-only: an income-restricted listing's notice is shown once per listing and app run.
     */
    private val incomeRestrictedViewed: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun incomeRestrictedView(listingId: String) {
        incomeRestrictedViewed.add(listingId)
    }

    fun isIncomeRestrictedViewed(listingId: String): Boolean = listingId in incomeRestrictedViewed

    /* Saved searches */

    private val savedSearches = MutableStateFlow<List<SavedSearch>>(emptyList())

    fun getSavedSearches(): StateFlow<List<SavedSearch>> = savedSearches.asStateFlow()

    suspend fun updateSavedSearches(savedSearches: List<SavedSearch>) {
        this.savedSearches.value = savedSearches.toList()
    }

    fun getImplicitSavedSearchId(): Flow<Int?> = read { it[implicitSavedSearchIdKey] }

    suspend fun setImplicitSavedSearchId(id: Int) = write { it[implicitSavedSearchIdKey] = id }

    suspend fun removeImplicitSavedSearchId() = write { it.remove(implicitSavedSearchIdKey) }

    /* Settings */

    fun getAppTheme(): Flow<AppTheme> = read { preferences ->
        preferences[appThemeKey]?.let { value -> AppTheme.entries.firstOrNull { it.value == value } }
            ?: AppTheme.MATCH_SYSTEM
    }

    suspend fun setAppTheme(appTheme: AppTheme) = write { it[appThemeKey] = appTheme.value }

    /**
     * Before Android 13 notifications need no runtime permission, so the user counts as opted in
     * until they say otherwise; from 13 on, only after they granted it. The legacy preferences
     * used the same rule.
     */
    fun getPushNotificationsOptedIn(): Flow<Boolean> = read {
        it[pushNotificationsOptedInKey] ?: (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
    }

    suspend fun setPushNotificationsOptedIn(value: Boolean) = write { it[pushNotificationsOptedInKey] = value }

    /**
     * Usage data is shared until the user opts out in the privacy settings.
     */
    fun getShareUsageData(): Flow<Boolean> = read { it[shareUsageDataKey] ?: true }

    suspend fun setShareUsageData(optIn: Boolean) = write { it[shareUsageDataKey] = optIn }

    /**
     * Null when the cost-and-fees announcement was never dismissed.
     */
    val costAndFeesAnnouncement: Flow<Instant?> =
        read { preferences -> preferences[costAndFeesAnnouncementKey]?.let(Instant::fromEpochMilliseconds) }

    suspend fun setCostAndFeesAnnouncement(instant: Instant?) = write { preferences ->
        if (instant != null) {
            preferences[costAndFeesAnnouncementKey] = instant.toEpochMilliseconds()
        } else {
            preferences.remove(costAndFeesAnnouncementKey)
        }
    }

    /* Local notifications */

    val localNotificationsReceivedCount: Flow<Int> = read { it[localNotificationsReceivedCountKey] ?: 0 }

    suspend fun increaseLocalNotificationReceivedCount() = write {
        it[localNotificationsReceivedCountKey] = (it[localNotificationsReceivedCountKey] ?: 0) + 1
    }

    suspend fun resetLocalNotificationReceivedCount() = write { it[localNotificationsReceivedCountKey] = 0 }

    /* Cohort, campaign and experiments */

    /**
     * Every user starts in the search cohort, the lightest one, so only a heavier cohort is ever
     * stored over it.
     */
    fun getCohort(): Flow<Cohort> = read { preferences ->
        preferences[cohortKey]?.let { name -> Cohort.entries.firstOrNull { it.name == name } } ?: Cohort.SRP
    }

    suspend fun setCohort(cohort: Cohort) = write { it[cohortKey] = cohort.name }

    /**
     * The campaign belongs to the session that a notification or deep link opened.
     */
    private val campaign = MutableStateFlow<Campaign?>(null)

    fun getCampaign(): Flow<Campaign?> = campaign.asStateFlow()

    fun setCampaign(campaign: Campaign?) {
        this.campaign.value = campaign
    }

    private val userActiveExperiments = MutableStateFlow<List<Experiment>>(emptyList())

    fun getUserActiveExperiments(): StateFlow<List<Experiment>> = userActiveExperiments.asStateFlow()

    /* Usage */

    fun getAppOpenedCount(): Flow<Int> = read { it[appOpenedCountKey] ?: 0 }

    suspend fun setAppOpenedCount(count: Int) = write { it[appOpenedCountKey] = count }

    fun getFirstSessionDate(): Flow<Instant?> = read { it[firstSessionDateKey]?.let(Instant::fromEpochMilliseconds) }

    suspend fun setFirstSessionDate(instant: Instant) = write { it[firstSessionDateKey] = instant.toEpochMilliseconds() }

    fun getLastSessionDate(): Flow<Instant?> = read { it[lastSessionDateKey]?.let(Instant::fromEpochMilliseconds) }

    suspend fun setLastSessionDate(instant: Instant) = write { it[lastSessionDateKey] = instant.toEpochMilliseconds() }

    /**
     * Names that no longer match a Functionality are skipped.
     */
    fun getFunctionalities(): Flow<Set<Functionality>> = read { preferences ->
        preferences[functionalitiesKey].orEmpty()
            .mapNotNullTo(mutableSetOf()) { name -> Functionality.entries.firstOrNull { it.name == name } }
    }

    suspend fun addFunctionality(functionality: Functionality) = write {
        it[functionalitiesKey] = it[functionalitiesKey].orEmpty() + functionality.name
    }

    /* In-app review */

    /**
     * "0.0" until a prompt was shown, as in the legacy preferences, so no major version matches.
     */
    val promptForReviewVersion: Flow<String> = read { it[promptForReviewVersionKey] ?: "0.0" }

    suspend fun setPromptForReviewVersion(version: String) = write { it[promptForReviewVersionKey] = version }

    /**
     * The distant past until a prompt was shown, so any minimum time since the last prompt holds.
     */
    val promptForReviewDate: Flow<Instant> = read { preferences ->
        preferences[promptForReviewDateKey]?.let(Instant::fromEpochMilliseconds) ?: Instant.DISTANT_PAST
    }

    suspend fun setPromptForReviewDate(date: Instant) = write { it[promptForReviewDateKey] = date.toEpochMilliseconds() }

    val leadEventsCount: Flow<Int> = read { it[leadSentCountKey] ?: 0 }

    suspend fun setLeadEventsCount(count: Int) = write { it[leadSentCountKey] = count }

    val favoriteEventsCount: Flow<Int> = read { it[favoriteEventCountKey] ?: 0 }

    suspend fun setFavoriteEventsCount(count: Int) = write { it[favoriteEventCountKey] = count }

    val pdpVisitEventsCount: Flow<Int> = read { it[pdpVisitCountKey] ?: 0 }

    suspend fun setPdpVisitEventsCount(count: Int) = write { it[pdpVisitCountKey] = count }

    private fun UserAccountType.storedName(): String = when (this) {
        UserAccountType.Email -> EMAIL
        UserAccountType.Google -> GOOGLE
        is UserAccountType.Apple -> APPLE
    }

    private fun String.toUserAccountType(): UserAccountType? = when (this) {
        EMAIL -> UserAccountType.Email
        GOOGLE -> UserAccountType.Google
        APPLE -> UserAccountType.Apple()
        else -> null
    }

    private companion object {
        /**
         * The former "settings" file is moved into this one by UnencryptedToEncryptedDataStoreMigration.
         */
        const val DATA_STORE_NAME = "rent_settings"
        const val EMAIL = "email"
        const val GOOGLE = "google"
        const val APPLE = "apple"
    }
}
