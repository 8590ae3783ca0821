/*
 * Groups a flow's values into lists, emitting when size values have arrived or when the ticker
 * fires with values pending, and flushing the remainder once upstream ends.
 */
package com.elvotec.rift

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select
import kotlin.time.Duration

@Suppress("OPT_IN_USAGE")
fun <T> Flow<T>.bufferTimeout(size: Int, duration: Duration): Flow<List<T>> = flow {
    coroutineScope {
        val events = ArrayList<T>(size)
        val ticker = ticker(duration.inWholeMilliseconds)

        try {
            // Upstream is collected in a child producer so that select can race its values against
            // the ticker.
            val upstreamValues = produce { collect { send(it) } }
            while (isActive) {
                var timeout = false
                select<Unit> {
                    upstreamValues.onReceive { value -> events.add(value) }
                    ticker.onReceive { timeout = true }
                }

                // Example with size 10: after 3 values, receiving another value continues, a tick
                // emits those 3, and a tick with none pending is skipped.
                if (events.size != size && (!timeout || events.isEmpty())) {
                    continue
                }

                emit(events.toList())
                events.clear()
            }
        } catch (e: ClosedReceiveChannelException) { // if the channel is closed
            if (events.isNotEmpty()) { // and we have any pending items
                emit(events.toList()) // then we must emit them
            }
        } finally {
            ticker.cancel()
        }
    }
}
