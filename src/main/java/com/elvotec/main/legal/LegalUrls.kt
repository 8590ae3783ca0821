package com.elvotec.main.legal

/**
 * The legal pages the app links to, read from the remote "legal_urls" JSON. Every link is optional:
 * a missing key leaves it null, and screens then show the label without a link.
 */
data class LegalUrls(
    val termsOfUse: String? = null,
    val privacyPolicy: String? = null,
    val doNotSellMyInformation: String? = null,
    val californiaPolicy: String? = null,
    val fairHousingPolicy: String? = null,
    val nyHousingPolicy: String? = null,
    val mlsInformation: String? = null,
)
