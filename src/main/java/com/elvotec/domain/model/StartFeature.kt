package com.elvotec.domain.model

/**
 * The screen the main activity opens on. Passed as an Intent extra, which works because enums are
 * Serializable.
 */
enum class StartFeature {
    HOME_FEED,
    SAVED_SEARCHES,
    SRP_LIST,
    SRP_MAP,
}
