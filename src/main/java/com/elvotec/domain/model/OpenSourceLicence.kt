package com.elvotec.domain.model

/**
 * A third-party component listed on the licences screen. [subLibraries] names the artifacts
 * covered by the same entry.
 */
data class OpenSourceLicence(
    val libraryName: String,
    val repoUrl: String? = null,
    val licenceType: String? = null,
    val licenceUrl: String? = null,
    val copyright: String? = null,
    val subLibraries: List<String>? = null,
)
