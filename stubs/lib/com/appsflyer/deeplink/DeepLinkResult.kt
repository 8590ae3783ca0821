/* Stand-in for the AppsFlyer SDK's deep-link result (see ../AppsFlyerLib.kt). */
package com.appsflyer.deeplink

class DeepLinkResult(val status: Status, val error: Error?) {
    enum class Status { FOUND, NOT_FOUND, ERROR }

    enum class Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }
}

fun interface DeepLinkListener {
    fun onDeepLinking(result: DeepLinkResult)
}
