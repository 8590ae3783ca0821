/*
 * Serializable data holding the identifier of one home feed section.
 */
package com.elvotec.main.home.ui

import com.elvotec.main.home.presentation.HomeFeedIdentifier
import kotlinx.serialization.Serializable

@Serializable
data class HomeAll(val sectionIdentifier: HomeFeedIdentifier)
