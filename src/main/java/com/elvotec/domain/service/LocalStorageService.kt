package com.elvotec.domain.service

import android.graphics.Bitmap
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Campaign
import com.elvotec.domain.model.Cohort
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedListing
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserCard
import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface LocalStorageService {
    val startFeature: Flow<StartFeature>

    suspend fun storeStartFeature(startFeature: StartFeature)

    val zid: Flow<String?>

    val userAccountType: Flow<UserAccountType?>

    val userCard: StateFlow<UserCard?>

    val cohort: Flow<Cohort>

    val pushNotificationsOptedIn: Flow<Boolean>

    suspend fun pushNotificationOptedIn(value: Boolean)

    /**
     * Increments the count of received local notifications.
     */
    suspend fun increaseLocalNotificationReceivedCount()

    /**
     * This is suspending yet returns a Flow, so it must be called from a coroutine before
     * collecting.
     */
    suspend fun getLocalNotificationReceivedCount(): Flow<Int>

    suspend fun clearLocalNotificationReceivedCount()

    val userAvatar: StateFlow<Bitmap?>
    /**
     * Failures are reported through onError. The loaded image is exposed via userAvatar, which is
     * null when no avatar is held.
     */
    suspend fun loadAvatar(onError: (Throwable) -> Unit)

    /**
     * Stores a [bitmap] as the user avatar.
     * @param onError to handle errors.
     */
    suspend fun setUserAvatar(bitmap: Bitmap, onError: (Throwable) -> Unit)
    suspend fun deleteAvatar(onError: (Throwable) -> Unit)

    /**
     * Null when no dismissal is recorded. This is kotlin.time.Instant, not java.time.Instant.
     */
    val costAndFeesAnnouncementDismissed: Flow<Instant?>

    suspend fun dismissCostAndFeesAnnouncement()

    suspend fun clearCostAndFeesAnnouncementDismissed()

    suspend fun setCohort(cohort: Cohort)


    /* User */
    val user: StateFlow<User?>

    /* User experiments info */
    val userActiveExperiments: StateFlow<List<Experiment>>

    /**
     * Two overloads: one takes only a zid, the other a full User.
     */
    suspend fun updateUser(zid: String)

    suspend fun updateUser(user: User)

    val location: Flow<Location?>

    suspend fun storeLocation(location: Location)


    val filters: Flow<Filters>

    suspend fun storeFilters(filters: Filters)

    suspend fun storeSort(sort: Sort?)

    val sort: Flow<Sort?>

    suspend fun storeAppTheme(appTheme: AppTheme)

    val appTheme: Flow<AppTheme>

    // Stores whether the user opted in to sharing usage data
    suspend fun setShareUsageData(optIn: Boolean)

    val shareUsageData: Flow<Boolean>

    suspend fun updateUserCard(userCard: UserCard)

    suspend fun clearUserCard()

    /**
     * The list of properties seen.
     */
    val seenListings: Flow<Collection<String>>

    /* Saved searches */
    val savedSearches: StateFlow<List<SavedSearch>>

    suspend fun savePropertySeen(propertyId: String)

    /* Favorites */
    fun addFavorite(favorite: SavedListing)
    /**
     * Unlike most writes here, the favorite calls are not suspending. Favorites are keyed by a
     * String id, and removeFavorite returns null when the listing was not a favorite.
     */
    fun addFavorite(listing: Listing)
    fun removeFavorite(listingId: String): SavedListing?
    val favorites: Flow<Map<String, SavedListing>>

    /**
     * Stores a new saved search to storage and updates the saved searches state.
     */
    suspend fun addSavedSearch(savedSearch: SavedSearch)

    /**
     * Not suspending. Returns null when no saved search has this id.
     */
    fun getSavedSearch(id: Int): SavedSearch?

    suspend fun removeSavedSearch(savedSearchId: Int)

    suspend fun updateSavedSearch(savedSearch: SavedSearch)

    /**
     * Stores the id of the implicit saved search.
     */
    suspend fun storeImplicitSavedSearchId(id: Int)

    /**
     * The id of the implicit saved search, if any.
     */
    val implicitSavedSearchId: Flow<Int?>

    /**
     * Records and queries, per listing id, whether an income-restricted view was seen.
     */
    fun incomeRestrictedView(listingId: String)
    fun isIncomeRestrictedViewed(listingId: String): Boolean

    fun setCampaign(campaign: Campaign?)
    val campaign: Flow<Campaign?>
}
