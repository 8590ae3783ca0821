package com.elvotec.base.foundation.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.elvotec.R
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.domain.usecase.TrackingUseCase

/**
 * Base URL of the web pages shared properties link to.
 */
val shareUrlKey = ConfigurationKey("share.url")

/**
 * Opens the system share sheet for a property: its name, address and web link. The screens track
 * the share themselves (SharingViewModel) before calling this.
 */
class ShareHandler(
    private val context: Context,
    private val configuration: Configuration,
    private val trackingUseCase: TrackingUseCase,
) : (Property) -> Unit {

    override fun invoke(property: Property) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, property.name ?: property.address.orEmpty())
            .putExtra(Intent.EXTRA_TEXT, shareText(property))
        val chooser = Intent.createChooser(send, context.getString(R.string.share))
            // The handler may hold the application context, which needs a new task to start one.
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            trackingUseCase.trackException(e)
            Toast.makeText(context, R.string.share_listing_error_message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareText(property: Property): String {
        val base = configuration.string(shareUrlKey).trimEnd('/')
        val link = when (property) {
            is Listing -> property.getShareUrl(base)
            is Building -> "$base/?buildingId=${property.id}"
        }
        // Without a configured site there is no page to link to, only the property's own text.
        return listOfNotNull(property.name, property.addressFull ?: property.address, link.takeIf { base.isNotEmpty() })
            .joinToString("\n")
    }
}
