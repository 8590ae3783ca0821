// Stand-in API server (stubs/server), not the real Rift collector: reads the batches the app's
// RiftHttpApi posts (the text RiftEventsSerializer writes) back into one map per event.
package com.elvotec.stubserver

import java.net.URLDecoder

/**
 * The body is groups joined by '&': "bv=2", the batch time, the count and pairs of the fields all
 * events share, the count and entries of a string table, then per event its count and pairs. A key
 * "-k" means the value is a string-table index; a key that is a number is one too; a number not
 * from the table is the difference from the key's previous number ("ts" starts at the batch time).
 */
fun decodeRift(body: String): List<JMap> {
    val groups = body.trim().split('&')
    var i = 0
    fun next(): String = groups.getOrNull(i++) ?: throw IllegalArgumentException("Rift batch ends early at group $i")
    fun decode(text: String) = URLDecoder.decode(text, Charsets.UTF_8)
    require(next() == "bv=2") { "Not a Rift batch (bv=2 expected)" }
    val batchTime = next().toLong()
    val shared = (1..next().toInt()).associate { next().split('=', limit = 2).let { decode(it[0]) to decode(it.getOrElse(1) { "" }) } }
    val table = (1..next().toInt()).map { next() }
    val previous = mutableMapOf("ts" to batchTime)
    val events = mutableListOf<JMap>()
    while (i < groups.size) {
        val event = LinkedHashMap<String, Any?>(shared)
        repeat(next().toInt()) {
            val (rawKey, rawValue) = next().split('=', limit = 2).let { decode(it[0]) to decode(it.getOrElse(1) { "" }) }
            val fromTable = rawKey.startsWith("-")
            val keyText = rawKey.removePrefix("-")
            val key = keyText.toIntOrNull()?.let(table::get) ?: keyText
            val value = when {
                fromTable -> table[rawValue.toInt()]
                rawValue.toLongOrNull() != null -> (rawValue.toLong() + (previous[key] ?: 0L)).also { previous[key] = it }.toString()
                else -> rawValue
            }
            event[key] = value
        }
        events += event
    }
    return events
}
