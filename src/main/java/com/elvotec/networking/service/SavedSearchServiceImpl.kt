/*
 * Creates, updates and deletes saved searches through the client's GraphQL mutation helper and
 * maps each response to a domain result. The signed-in user is held in a field that a coroutine,
 * started at construction, keeps in step with the storage's user flow. Each operation copies that
 * field into a local once before it builds its mutation. Saved searches are read from local
 * storage, both for the exposed list and as the base copy for an update. Backend errors go through
 * one shared mapper, which sets an error code for the operation and then overrides it for two
 * known server responses.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SavedSearchError
import com.elvotec.domain.model.SavedSearchError.SAVE_SEARCH_ERROR_UPDATING_SEARCH
import com.elvotec.domain.model.User
import com.elvotec.domain.model.isGuest
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.SavedSearchService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asSavedSearch
import com.elvotec.networking.extensions.extractRentException
import com.elvotec.networking.extensions.savedSearchCreateInput
import com.elvotec.networking.extensions.savedSearchUpdateInput
import com.elvotec.networking.generated.SaveSearchDeleteMutation
import com.elvotec.networking.generated.SaveSearchMutation
import com.elvotec.networking.generated.SavedSearchUpdateMutation
import com.elvotec.networking.generated.type.SavedSearchDeleteInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class SavedSearchServiceImpl(
    scope: CoroutineScope,
    private val client: ZutronClient,
    private val localStorageService: LocalStorageService
) : SavedSearchService {

    /**
     * Exposes the storage's flow directly; nothing in this class writes to it.
     */
    override val savedSearches = localStorageService.savedSearches

    /**
     * Stays null until the collector in init delivers its first value, so a call made right after
     * construction can fail with the empty-user codes.
     */
    internal var user: User? = null

    init {
        // Collection lasts as long as the injected scope; once that scope is cancelled, the field
        // keeps the last user it received.
        scope.launch {
            localStorageService.user.collect { user = it }
        }
    }

    /**
     * The checks run in a fixed order (location, then box size, then user), so the first check
     * that fails picks the error; for example, a null location with no user reports the
     * empty-location code.
     */
    override suspend fun saveSearch(location: Location?, filters: Filters?, useBbox: Boolean, isImplicit: Boolean) : Result<Throwable, SavedSearch> {

        // Prevent saving searches without a location
        if (location == null) {
            return Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_EMPTY_STORED_LOCATION))
        }

        // Prevent saving searches that are higher than 100 miles
        if (useBbox && location.isBBoxUnderSize(1.4492753623188406).not()) {
            // Reached only when useBbox is true; otherwise the location's size is not checked
            // here.
            return Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_HIGHER_THAN_100_MILES))
        }

        // Prevent saving searches for a user that is not logged in
        val _user = user
        // The local copy gives a stable, smart-castable value even if the collector replaces the
        // field while this suspend call runs.
        if (_user == null) {
            return Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_EMPTY_USER))
        } else if (_user.isGuest) {
            return Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_NOT_SIGNED_IN))
        }

        // The push opt-in flag is read with first() inside the block, so the mutation uses the
        // value stored when it is built. A null result from the client falls back to the
        // empty-user code, not the saving-error code.
        return client.mutation(
            block = {
                SaveSearchMutation(
                    savedSearchCreateInput(
                        user = _user,
                        location = location,
                        filters = filters,
                        isImplicit = isImplicit,
                        notificationsPushOptedIn = localStorageService.pushNotificationsOptedIn.first(),
                        useBbox = useBbox
                    )
                )
            },
            onError = { it.getRentSavedSearchException(SavedSearchError.SAVE_SEARCH_ERROR_SAVING_SEARCH) },
            onSuccess = { it.savedSearchCreate.savedSearch.savedSearchFragment.asSavedSearch() }
        ) ?: Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_EMPTY_USER))
    }

    override suspend fun savedSearchUpdate(
        id: Int,
        name: String,
        notificationEmail: Boolean,
        notificationPush: Boolean
    ) : Result<Throwable, SavedSearch> {

        // The search must already exist in local storage; an unknown id fails before any network
        // call, with the same code used below for a missing user.
        val savedSearch = localStorageService.getSavedSearch(id) ?: run {
            return Failure(RentException(customCode = SAVE_SEARCH_ERROR_UPDATING_SEARCH))
        }

        val _user = user
        if (_user == null) {
            return Failure(RentException(customCode = SAVE_SEARCH_ERROR_UPDATING_SEARCH))
        } else if (_user.isGuest) {
            return Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_NOT_SIGNED_IN))
        }

        return client.mutation(
            block = {
                SavedSearchUpdateMutation(
                    Optional.present(
                        savedSearchUpdateInput(
                            zid = _user.zid,
                            email = _user.email,
                            id = id,
                            name = name,
                            notificationEmail = notificationEmail,
                            notificationPush = notificationPush
                        )
                    )
                )
            },
            onError = { it.getRentSavedSearchException(SAVE_SEARCH_ERROR_UPDATING_SEARCH) },
            onSuccess = { response ->
                response.savedSearchUpdate.savedSearch.let {
                    // Only the four fields returned by the server replace stored values; every
                    // other field of the stored search is kept as it was.
                    savedSearch.copy(
                        name = it.name,
                        notificationEmail = it.notificationEmail,
                        notificationPush = it.notificationPush,
                        searchUrl = it.searchUrl
                    )
                }
            }
        ) ?: Failure(RentException(customCode = SAVE_SEARCH_ERROR_UPDATING_SEARCH))
    }

    override suspend fun deleteSavedSearch(savedSearchId: Int): Result<Throwable, Boolean> {
        // Only a null user is rejected here; a guest user goes on to the mutation. The email is
        // sent only when non-null, through presentIfNotNull.
        val _user = user ?: run {
            return Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_EMPTY_USER))
        }

        return client.mutation(
            block = {
                SaveSearchDeleteMutation(
                    SavedSearchDeleteInput(
                        zuid = _user.zid,
                        savedSearchId = savedSearchId,
                        userEmail = Optional.presentIfNotNull(_user.email)
                    )
                )
            },
            onError = { it.getRentSavedSearchException(SavedSearchError.SAVED_SEARCH_DELETE_ERROR) },
            onSuccess = { it.savedSearchDelete.success }
        ) ?: Failure(RentException(customCode = SavedSearchError.SAVE_SEARCH_EMPTY_USER))
    }

    override fun havePushOptedInSavedSearch(): Boolean {
        // Reads the state flow's current value at once, without suspending, so an empty list gives
        // false.
        return localStorageService.savedSearches.value.any { it.notificationPush }
    }

    /**
     * Starts from the extracted exception with the caller's code, then applies the message check
     * and the code check in turn. When a response matches both, the later copy wins, so the result
     * is the duplicated code.
     */
    private fun ApolloResponse<*>.getRentSavedSearchException(error: SavedSearchError): RentException =
        extractRentException(this)
            .copy(customCode = error)
            .let {
                // The match is exact: any other wording or letter case keeps the operation's own
                // code.
                if (it.customMessage == "bounding_box greater than 100 miles") {
                    it.copy(customCode = SavedSearchError.SAVE_SEARCH_HIGHER_THAN_100_MILES)
                } else {
                    it
                }
            }
            .let {
                if (it.code == "DUPLICATE_ENTITY") {
                    it.copy(customCode = SavedSearchError.SAVED_SEARCH_DUPLICATED)
                } else {
                    it
                }
            }
}
