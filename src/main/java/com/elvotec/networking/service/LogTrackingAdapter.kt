/*
 * Implements TrackingAdapter by writing screen views and events as text through the injected
 * logger and passing exceptions to the error callback. Global parameters stored by
 * setGlobalParameter sit in a concurrent map and are merged into each event's parameters before
 * formatting. The adapter reports itself ready from construction, so callers never wait on it.
 */
package com.elvotec.networking.service

import com.elvotec.base.foundation.utils.safeError
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.TrackingAdapter
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

class LogTrackingAdapter(
    val logger: (String) -> Unit,
    val error: (Throwable) -> Unit,
) : TrackingAdapter {

    /**
     * Starts true and nothing in this class changes it.
     */
    override val adapterReadyStateFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(true)

    private val defaultParameters =
        ConcurrentHashMap<TrackingParameterName, Any>()

    override fun setGlobalParameter(
        name: TrackingParameterName,
        value: Any?,
    ) {
        // A null value clears the key, since ConcurrentHashMap cannot hold null values.
        if (value == null) {
            defaultParameters.remove(name)
        } else {
            defaultParameters[name] = value
        }
    }

    override suspend fun trackScreenView(screenName: TrackingScreenName) {
        logger("Screen view: ${screenName.rawValue}")
    }

    override suspend fun trackEvent(
        event: TrackingEvent,
        parameters: Map<TrackingParameterName, Any>?,
    ) {
        // Map plus lets the right side win, so a key passed with the event overrides the same
        // global key for that event only.
        val eventParams: Map<TrackingParameterName, Any> =
            defaultParameters + (parameters ?: emptyMap())

        logger(
            "Event: ${event.rawValue} - ${
                buildParameterString(
                    eventParams
                )
            }"
        )
    }

    override fun trackException(throwable: Throwable) {
        error(throwable)
    }

    /**
     * Each entry becomes "key: value", except PROPERTY and IDENTITY_TYPE, which use their own
     * formatters; the parts are joined with ", ".
     */
    private fun buildParameterString(
        eventParams: Map<TrackingParameterName, Any>,
    ): String =
        eventParams.map { entry ->
            when (entry.key) {
                TrackingParameterName.PROPERTY -> formatProperty(
                    entry
                )

                TrackingParameterName.IDENTITY_TYPE -> formatAccountType(
                    entry
                )

                else -> "${entry.key.rawValue}: ${entry.value}"
            }
        }.joinToString(", ")

    /**
     * A Listing gives e.g. "rawValue: id=7 name=Loft type=paid category=x", a Building gives id
     * and address, and any other value type is handed to safeError with its class.
     */
    private fun formatProperty(entry: Map.Entry<TrackingParameterName, Any>): Any =
        when (val property = entry.value) {
            is Listing -> {
                val fullyQualifiedName = "${entry.key.rawValue}:"
                val id = " id=" + property.id
                val name = " name=" + property.name
                val type = " type=" + if (property.isPaid) "paid"
                else "free"

                // The category part is omitted entirely when tplSource is null.
                val category = property.tplSource?.let { category ->
                    " category=$category"
                }.orEmpty()

                "$fullyQualifiedName$id$name$type$category"
            }

            is Building -> {
                val fullyQualifiedName = "${entry.key.rawValue}:"

                val id = " id=" + property.id
                val address = " address=" + property.address

                "$fullyQualifiedName$id$address"
            }

            else -> safeError("Unknown Property type: " + property::class.java)
        }

    private fun formatAccountType(entry: Map.Entry<TrackingParameterName, Any>): String {
        val fullyQualifiedName = entry.key.rawValue + ": "
        // Values that are not an account type produce no output at all
        return when (entry.value as? UserAccountType) {
            is UserAccountType.Apple -> fullyQualifiedName + "apple"
            UserAccountType.Email -> fullyQualifiedName + "email"
            UserAccountType.Google -> fullyQualifiedName + "google"
            null -> ""
        }
    }
}
