package com.elvotec.main.srp.ui

/**
 * The preferences sheet of a saved search: rename it, switch its push and e-mail alerts, and send
 * the changes (Done suspends until they are stored, so the button shows progress).
 */
data class SavedSearchPreferencesActions(
    val onPushNotificationChanged: (Boolean) -> Unit,
    val onEmailNotificationChanged: (Boolean) -> Unit,
    val onNameChanged: (String) -> Unit,
    val onDone: suspend () -> Unit,
)
