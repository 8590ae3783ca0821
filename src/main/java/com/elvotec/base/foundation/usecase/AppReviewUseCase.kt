package com.elvotec.base.foundation.usecase

import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.stores.AppReviewStorage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days

/**
 * Decides when to ask the user for a store review. AppReviewTracker marks the user ready once they
 * look at search results and counts the listings they open, save and contact; a review is due
 * when one of those counts (or the number of app opens) reaches its threshold, the user was not
 * asked in this major version and the last request is long enough ago. The thresholds come from
 * the remote store_review_config JSON, e.g. {"minAppOpens":4,"minPdpViews":10,"minFavorites":1,
 * "minLeads":1,"minDaysBetweenPrompts":90}; a key it leaves out keeps its default, and
 * minPdpViews counts only when it is given.
 */
class AppReviewUseCase(
    private val appReviewStorage: AppReviewStorage,
    private val configuration: Configuration,
    private val appVersion: String,
    private val clock: Clock,
    private val gson: Gson,
) {

    /**
     * Emits each time the user becomes ready for a review prompt and one is due.
     */
    val promptNeeded: Flow<Unit> = appReviewStorage.readyForPrompt
        .filter { ready -> ready && isPromptDue() }
        .map { }

    /**
     * Records that the user was asked, so they are not asked again in this major version, and
     * drops this session's readiness.
     */
    suspend fun onPrompted() {
        appReviewStorage.setReviewPrompted(appVersion, clock.now())
        appReviewStorage.setReadyForPrompt(false)
    }

    private suspend fun isPromptDue(): Boolean {
        if (!configuration.boolean(RemoteConfigurationKeys.IN_APP_REVIEW_ENABLED, false)) return false
        // Only the major part counts: asked in 12.1, the user is not asked again before 13.0.
        if (appReviewStorage.promptedVersion.first().majorVersion() == appVersion.majorVersion()) return false

        val thresholds = thresholds()
        val daysBetween = thresholds.int(MIN_DAYS_BETWEEN_PROMPTS) ?: DEFAULT_MIN_DAYS_BETWEEN_PROMPTS
        if (clock.now() - appReviewStorage.promptedDate.first() < daysBetween.days) return false

        return appReviewStorage.openCount.first() >= (thresholds.int(MIN_APP_OPENS) ?: DEFAULT_MIN_APP_OPENS) ||
            appReviewStorage.favoriteCount.first() >= (thresholds.int(MIN_FAVORITES) ?: DEFAULT_MIN_FAVORITES) ||
            appReviewStorage.leadCount.first() >= (thresholds.int(MIN_LEADS) ?: DEFAULT_MIN_LEADS) ||
            thresholds.int(MIN_PDP_VIEWS)?.let { appReviewStorage.pdpCount.first() >= it } == true
    }

    /**
     * A broken remote value is treated as absent, so the defaults apply.
     */
    private fun thresholds(): JsonObject = try {
        gson.fromJson(configuration.string(RemoteConfigurationKeys.APP_REVIEW_PROMPT_CONFIGURATION), JsonObject::class.java)
    } catch (e: JsonParseException) {
        null
    } ?: JsonObject()

    private fun JsonObject.int(key: String): Int? =
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt

    private fun String.majorVersion(): String = substringBefore('.')

    private companion object {
        const val MIN_APP_OPENS = "minAppOpens"
        const val MIN_PDP_VIEWS = "minPdpViews"
        const val MIN_FAVORITES = "minFavorites"
        const val MIN_LEADS = "minLeads"
        const val MIN_DAYS_BETWEEN_PROMPTS = "minDaysBetweenPrompts"

        // As the earlier review state machine had them: four opens, or one saved or contacted
        // listing.
        const val DEFAULT_MIN_APP_OPENS = 4
        const val DEFAULT_MIN_FAVORITES = 1
        const val DEFAULT_MIN_LEADS = 1
        const val DEFAULT_MIN_DAYS_BETWEEN_PROMPTS = 90
    }
}
