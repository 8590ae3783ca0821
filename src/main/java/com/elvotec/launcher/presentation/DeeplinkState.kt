/*
 * Models deep link handling for Compose as either Loading or Loaded.
 */
package com.elvotec.launcher.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Stable
import com.elvotec.domain.model.Listing

@Stable
sealed class DeeplinkState {
    data object Loading: DeeplinkState()
    /**
     * Every field defaults to null, so a Loaded value may carry any subset of them, including
     * none.
     */
    data class Loaded(
        val listing: Listing? = null,
        val section: String? = null,
        val uri: Uri? = null,
        val deepLink: Uri? = null,
        val intent: Intent? = null,
    ): DeeplinkState()
}
