/*
 * Implements the local storage service on top of the repository: reads are exposed as flows taken
 * from the repository, and writes are forwarded to it. The service adds its own logic only where
 * it builds or combines values. Saved searches are rewritten as one whole list. Adding puts the
 * new entry first, removing filters by id and also drops the implicit saved-search id when it
 * matches, and an update is a remove followed by an add. Favorites are stamped with the system
 * time, while the cost and fees dismissal uses the injected clock.
 */
package com.elvotec.local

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
import com.elvotec.domain.service.Experiment
import com.elvotec.domain.service.LocalStorageService

import java.time.LocalDateTime

import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every property getter below calls the repository on each access instead of caching the result.
 * The injected clock is used only for the cost and fees dismissal time.
 */
internal class LocalStorageServiceImpl(
    private val repository: LocalStorageRepository,
    private val clock: Clock,
) : LocalStorageService {
    /**
     * The type is MutableStateFlow, so callers can also write a user straight into this flow, not
     * only through updateUser.
     */
    override val user: MutableStateFlow<User?> get() = repository.getUser()

    override val userCard get() = repository.getUserCard()

    override val location: Flow<Location?> get() = repository.getLocation()

    override val appTheme: Flow<AppTheme> get() = repository.getAppTheme()

    override val filters get() = repository.getFilters()

    override val sort get() = repository.getSort()

    override val favorites: StateFlow<Map<String, SavedListing>> get() = repository.getFavorites()

    override val seenListings: Flow<Set<String>> get() = repository.getSeenListings()

    override val pushNotificationsOptedIn: Flow<Boolean> get() = repository.getPushNotificationsOptedIn()

    override val savedSearches: StateFlow<List<SavedSearch>> get() = repository.getSavedSearches()

    override val userActiveExperiments: StateFlow<List<Experiment>> get() = repository.getUserActiveExperiments()

    override val userAvatar: StateFlow<Bitmap?> get() = repository.getUserAvatar()

    override val campaign: Flow<Campaign?> get() = repository.getCampaign()

    override fun setCampaign(campaign: Campaign?) {
        repository.setCampaign(campaign)
    }

    override suspend fun updateUser(user: User) = repository.updateUser(user)

    /**
     * Builds a User holding only the zid, so every other field takes the User constructor's
     * default.
     */
    override suspend fun updateUser(zid: String) = repository.updateUser(User(zid = zid))

    override suspend fun updateUserCard(userCard: UserCard) = repository.setUserCard(userCard)

    /**
     * Clearing reuses the card setter with null rather than calling a separate delete.
     */
    override suspend fun clearUserCard() = repository.setUserCard(null)

    override fun addFavorite(listing: Listing) {
        // The timestamp comes from LocalDateTime.now() in the system default zone, not from the
        // injected clock.
        addFavorite(SavedListing(savedAt = LocalDateTime.now(), listing = listing))
    }

    override fun addFavorite(favorite: SavedListing) {
        repository.addFavorite(favorite)
    }

    override fun removeFavorite(listingId: String): SavedListing? = repository.removeFavorite(listingId)

    override val zid: Flow<String?> get() = repository.getZid()

    override val userAccountType: Flow<UserAccountType?> get() = repository.getUserAccountType()

    override suspend fun storeFilters(filters: Filters) = repository.storeFilters(filters)

    override suspend fun storeLocation(location: Location) = repository.storeLocation(location)

    override suspend fun storeAppTheme(appTheme: AppTheme) = repository.setAppTheme(appTheme)

    override suspend fun storeSort(sort: Sort?) = repository.storeSort(sort)

    override suspend fun savePropertySeen(propertyId: String) = repository.addSeenListing(propertyId)

    override suspend fun pushNotificationOptedIn(value: Boolean) = repository.setPushNotificationsOptedIn(value)

    override suspend fun addSavedSearch(savedSearch: SavedSearch) {
        // Works on a copy of the current snapshot. It checks for no duplicates, so adding a search
        // whose id is already present leaves two entries with that id.
        val list = savedSearches.value.toMutableList()
        // Index 0 keeps the list newest first.
        list.add(0, savedSearch)
        repository.updateSavedSearches(list)
    }

    override suspend fun storeImplicitSavedSearchId(id: Int) {
        repository.setImplicitSavedSearchId(id)
    }

    override val implicitSavedSearchId: Flow<Int?> get() = repository.getImplicitSavedSearchId()

    override suspend fun removeSavedSearch(savedSearchId: Int) {
        // removeIf drops every entry with the id. If none match, the unchanged list is still
        // written back.
        val list = savedSearches.value.toMutableList()
        list.removeIf { it.id == savedSearchId }
        repository.updateSavedSearches(list)

        // remove "saved search" tracking if we just removed our "implicit" saved search
        implicitSavedSearchId.first()?.let { apiId ->
            if (savedSearchId == apiId) {
                repository.removeImplicitSavedSearchId()
            }
        }
    }

    /**
     * The remove must come first, or the list would hold the old and new entries together. For
     * example, updating B in [A, B, C] gives [A, C] and then [B', A, C], so the updated search
     * moves to the front. If B was the implicit saved search, its stored id is cleared during the
     * removal and is not restored by the add.
     */
    override suspend fun updateSavedSearch(savedSearch: SavedSearch) {
        removeSavedSearch(savedSearch.id)
        addSavedSearch(savedSearch)
    }

    /**
     * Linear search of the current snapshot that returns the first entry with the id, or null when
     * there is none.
     */
    override fun getSavedSearch(id: Int): SavedSearch? =
        savedSearches.value.find { it.id == id }

    override suspend fun storeStartFeature(startFeature: StartFeature) =
        repository.storeStartFeature(startFeature)

    override val startFeature: Flow<StartFeature>
        get() = repository.getStartFeature()

    override fun incomeRestrictedView(listingId: String) {
        repository.incomeRestrictedView(listingId)
    }

    override fun isIncomeRestrictedViewed(listingId: String): Boolean =
        repository.isIncomeRestrictedViewed(listingId)

    /**
     * Suspends only by signature; it returns the repository's flow without collecting it.
     */
    override suspend fun getLocalNotificationReceivedCount(): Flow<Int> =
        repository.localNotificationsReceivedCount

    override suspend fun increaseLocalNotificationReceivedCount() =
        repository.increaseLocalNotificationReceivedCount()

    override suspend fun clearLocalNotificationReceivedCount() =
        repository.resetLocalNotificationReceivedCount()

    override suspend fun setCohort(cohort: Cohort) =
        repository.setCohort(cohort)

    override val cohort: Flow<Cohort> get() = repository.getCohort()

    /**
     * Failures are reported through onError rather than thrown to the caller, and the same holds
     * for loadAvatar and deleteAvatar.
     */
    override suspend fun setUserAvatar(bitmap: Bitmap, onError: (Throwable) -> Unit) =
        repository.setUserAvatar(bitmap, onError)

    override suspend fun loadAvatar(onError: (Throwable) -> Unit) =
        repository.loadAvatar(onError)

    override suspend fun deleteAvatar(onError: (Throwable) -> Unit) =
        repository.deleteAvatar(onError)

    override val shareUsageData: Flow<Boolean> get() = repository.getShareUsageData()

    override suspend fun setShareUsageData(optIn: Boolean) = repository.setShareUsageData(optIn)

    /**
     * Records the moment of dismissal from the injected clock. The clear method below passes null
     * to the same setter instead.
     */
    override suspend fun dismissCostAndFeesAnnouncement() =
        repository.setCostAndFeesAnnouncement(clock.now())

    override suspend fun clearCostAndFeesAnnouncementDismissed() =
        repository.setCostAndFeesAnnouncement(null)

    override val costAndFeesAnnouncementDismissed: Flow<Instant?>
        get() = repository.costAndFeesAnnouncement
}
