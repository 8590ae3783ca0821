/*
 * Turns a batch of events into one ampersand-joined string: a version tag and the send time, then
 * a fieldset of parameters shared by every event, then a sorted table of repeated strings, then
 * each event's remaining fields. In those fields, table strings are replaced by their indexes and
 * numbers are sent as deltas. Each call reads the clock once and builds all of its state afresh.
 */
package com.elvotec.rift.serializers

import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ConfigurationKey
import com.elvotec.rift.events.RiftEvent
import com.elvotec.rift.events.RiftTrackingParameterName
import com.elvotec.rift.events.toRift
import io.ktor.http.formUrlEncode
import io.ktor.http.parameters
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties

class RiftEventsSerializer(
    private val clock: Clock,
    private val configuration: Configuration,
) {
    @OptIn(ExperimentalSerializationApi::class, ExperimentalTime::class)
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    operator fun invoke(events: List<RiftEvent>): String {
        val groups = mutableListOf<String>()
        val timestamp = clock.now()

        // Rift DB Groups
        groups.add("bv=2") // Version identifier
        groups.add(timestamp.toEpochMilliseconds().toString())

        val mappedEvents = events.map {
            val eventMap = Properties.encodeToStringMap(RiftEvent.serializer(), it)
            // Tracking parameters are added after the serialized fields, so a parameter wins when
            // both give the same key.
            eventMap + it.trackingParameters.mapKeys { entry -> entry.key.toRift() }
        }

        // Parameters shared by every event
        val parameters = parameters {
            set("__s", "rift-decoder")

            // The app version is only added when it is configured. Every key in this fieldset,
            // including "__s", is later dropped from each event's own fields.
            configuration.stringOrNull(ConfigurationKey.APP_VERSION_CODE)?.let { value ->
                set(RiftTrackingParameterName.APP_VERSION.toRift(), value)
            }

            // An entry counts as shared only if every event has the same key with an equal value.
            // `first()` throws on an empty list, so at least one event must be passed.
            mappedEvents.first().forEach { entry ->
                if (mappedEvents.all { it[entry.key] == entry.value }) {
                    set(entry.key, entry.value)
                }
            }
        }

        val parameterKeys = parameters.names()

        // Rift DB Groups
        groups.add(parameterKeys.size.toString()) // # of elements in the fieldset
        groups.add(parameters.formUrlEncode()) // Fieldset

        // Per-event fields that are not part of the shared fieldset
        val strings = mappedEvents.map { event ->
            buildMap {
                event.forEach { entry ->
                    if (parameterKeys.contains(entry.key).not()) {
                        put(entry.key, entry.value)
                    }
                }
            }
        }

        // String table: keys and values that occur more than once, sorted
        val sorted = strings.flatMap { it.entries }
            .flatMap { listOf(it.key, it.value) }
            .filter { it.length > 1 && it.toLongOrNull() == null } // Skip single characters and numbers
            .groupingBy { it }
            .eachCount()
            .filter { it.value > 1 }
            .keys
            .toList()
            .sorted()

        // Rift DB Groups
        groups.add(sorted.size.toString())
        sorted.forEach(groups::add)

        // Each numeric value is sent as its difference from the previous value under the same key,
        // and "ts" starts at the send time. For example, price 1000 and then 1200 sends 1000 and
        // then 200.
        val deltas = mutableMapOf<String, Long>("ts" to timestamp.toEpochMilliseconds())

        strings.forEach { event ->
            groups.add(event.size.toString())

            // An event whose fields are all shared adds only its count of 0, because its empty
            // encoding is skipped.
            parameters {
                event.forEach { (key, value) ->
                    val k = sorted.indexOf(key).takeIf { it > -1 }?.toString()
                    val v = sorted.indexOf(value).takeIf { it > -1 }?.toString()

                    // A leading "-" marks the value as a string-table index. For example, with the
                    // table [apple, listing], listing=apple is sent as -1=0.
                    val prefix = if (v != null) {
                        "-"
                    } else {
                        ""
                    }

                    val finalKey = k ?: key
                    // A table index takes precedence, then a numeric delta, and otherwise the raw
                    // text is sent.
                    val finalValue = v ?: value.toLongOrNull()?.let {
                        (it - (deltas.put(key, it) ?: 0L)).toString()
                    } ?: value

                    set("$prefix$finalKey", finalValue)
                }
            }.formUrlEncode().takeIf { it.isNotEmpty() }?.let(groups::add)
        }

        return groups.joinToString("&")
    }
}
