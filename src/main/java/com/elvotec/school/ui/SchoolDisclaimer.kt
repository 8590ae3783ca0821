package com.elvotec.school.ui

import kotlinx.serialization.Serializable

/**
 * Navigation route of the schools data disclaimer sheet.
 */
@Serializable
data object SchoolDisclaimer
