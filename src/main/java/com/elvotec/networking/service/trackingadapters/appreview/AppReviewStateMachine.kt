/*
 * Decides when to ask the user for an app review by moving through four states as tryEvent
 * receives events, reading and updating the open count through Storage. The starting state comes
 * from comparing major versions at construction. An event with no defined transition leaves the
 * state unchanged, and each entry into REVIEW_NEEDED calls setReviewNeeded on the store once.
 */
package com.elvotec.networking.service.trackingadapters.appreview

class AppReviewStateMachine(
    private val appReviewStore: Storage,
    appVersion: String
) {
    /**
     * The synchronous review store this machine was written against; the app's AppReviewStorage
     * is flow based and is driven by AppReviewTracker and AppReviewUseCase instead.
     */
    interface Storage {
        val promptedVersion: String
        val openCount: Int
        fun incrementOpened()
        fun setReviewNeeded()
    }

    enum class State {
        INITIALIZING,
        WAITING,
        REVIEW_NEEDED,
        REVIEW_PROMPTED
    }

    enum class Event {
        SRP_VIEWED,
        APP_OPENED,
        FAVORITE,
        LEAD
    }

    var state = State.INITIALIZING

    /**
     * The major version is the text before the first dot, so a stored "3.1" and an app "3.4.0"
     * both give "3". The machine then starts in REVIEW_PROMPTED and ignores every event.
     */
    init {
        val lastPromptMajorVersion = appReviewStore.promptedVersion.split(".").firstOrNull()
        val majorVersion = appVersion.split(".").firstOrNull()
        if (lastPromptMajorVersion != null && majorVersion != null && lastPromptMajorVersion == majorVersion) {
            state = State.REVIEW_PROMPTED
        }
    }

    fun tryEvent(event: Event) {
        val nextState = nextStateForEvent(event) ?: return
        state = nextState
        if (state == State.REVIEW_NEEDED) {
            onEnterReviewNeeded()
        }
    }

    private fun onEnterReviewNeeded() {
        appReviewStore.setReviewNeeded()
    }

    private fun nextStateForEvent(event: Event): State? =
        when (state) {
            State.INITIALIZING ->
                when (event) {
                    Event.SRP_VIEWED -> {
                        if (appReviewStore.openCount >= 4) State.REVIEW_NEEDED else State.WAITING
                    }
                    // Opens are counted only while INITIALIZING. In WAITING, APP_OPENED rechecks
                    // the stored count without incrementing it.
                    Event.APP_OPENED -> {
                        appReviewStore.incrementOpened()
                        null
                    }
                    else -> null
                }
            State.WAITING ->
                when (event) {
                    Event.APP_OPENED -> {
                        if (appReviewStore.openCount >= 4) State.REVIEW_NEEDED else null
                    }
                    Event.SRP_VIEWED -> {
                        null
                    }
                    Event.FAVORITE,
                    Event.LEAD -> {
                        State.REVIEW_NEEDED
                    }
                }
            // Any event at all, including APP_OPENED, moves on from REVIEW_NEEDED, and
            // setReviewNeeded is not called again.
            State.REVIEW_NEEDED ->
                State.REVIEW_PROMPTED
            State.REVIEW_PROMPTED ->
                null
        }
}
