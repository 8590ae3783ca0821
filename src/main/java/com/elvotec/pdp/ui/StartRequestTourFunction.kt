/*
 * Packages the request-tour launch as a five-argument function value that callers can store and
 * pass around.
 */
package com.elvotec.pdp.ui

import android.content.Context
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.requesttour.ui.RequestTourActivity

/**
 *
 * Invokes [RequestTourActivity.start]
 */
internal class StartRequestTourFunction : (Context, Listing, Boolean, TrackingScreenName, TrackingBreadcrumb) -> Unit {
	override fun invoke(
		context: Context,
		listing: Listing,
		flag: Boolean,
		screenName: TrackingScreenName,
		breadcrumb: TrackingBreadcrumb
	) {
		// All five arguments, including flag, are forwarded unchanged and in order; their handling
		// belongs to RequestTourActivity.
		RequestTourActivity.start(context, listing, flag, screenName, breadcrumb)
	}
}
