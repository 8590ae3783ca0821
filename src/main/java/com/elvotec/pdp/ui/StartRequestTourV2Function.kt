/*
 * Packages the V2 request-tour launch as a five-argument function value that callers can store and
 * pass around.
 */
package com.elvotec.pdp.ui

import android.content.Context
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity

internal class StartRequestTourV2Function : (
	Context,
	Listing,
	Boolean,
	TrackingScreenName,
	TrackingBreadcrumb
) -> Unit {
	override fun invoke(
		context: Context,
		listing: Listing,
		flag: Boolean,
		screenName: TrackingScreenName,
		breadcrumb: TrackingBreadcrumb
	) {
		// Arguments pass through unchanged and in order, so flag keeps whatever meaning
		// RequestTourV2Activity gives it.
		RequestTourV2Activity.start(context, listing, flag, screenName, breadcrumb)
	}
}
