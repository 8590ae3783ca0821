package com.elvotec.leads.requesttourV2.ui

// Exposes a plain callback where a suspend callback is expected.
private class RequestTourV2ScreenSuspendConversion1(
  private val receiver: () -> Unit,
) : suspend () -> Unit {
  /**
   * Invokes the callback directly on the calling coroutine and never suspends.
   */
  override suspend fun invoke(): Unit = receiver()
}
