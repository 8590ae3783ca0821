package com.elvotec.networking.service

import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserCard
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports whether the renter card (the contact details lead forms are filled from) is complete.
 * A signed-in user's account can fill what the card lacks, so the card is read together with the
 * user before deciding.
 */
internal class TrackGlobalsUserCardCollector(
    private val trackingService: TrackingService,
) : FlowCollector<Pair<UserCard?, User?>> {

    override suspend fun emit(value: Pair<UserCard?, User?>) {
        val (card, user) = value
        val accountCard = user?.let(::UserCard)
        val merged = UserCard(
            firstName = card?.firstName?.takeIf { it.isNotBlank() } ?: accountCard?.firstName,
            lastName = card?.lastName?.takeIf { it.isNotBlank() } ?: accountCard?.lastName,
            email = card?.email?.takeIf { it.isNotBlank() } ?: accountCard?.email,
            phone = card?.phone,
        )
        trackingService.setUserParameter(TrackingParameterName.COMPLETE_RENTER_CARD, merged.isComplete())
    }
}
