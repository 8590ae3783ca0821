/*
 * Builds the call-to-action buttons for a listing, keyed by CTAType, from remote configuration,
 * the listing's supported tour type and its phone data. getListingCTAs can return two buttons,
 * while getSingleCTA returns at most one. Labels and icons come from the remote CTA configuration
 * when present, and otherwise from context-based defaults. Each button's action hands the listing
 * to the matching callback in CTABaseActions.
 */
package com.elvotec.base.foundation.viewmodel.interfaces

import android.content.Context
import com.elvotec.R
import com.elvotec.base.foundation.configuration.CTAConfiguration
import com.elvotec.base.foundation.extensions.getLocalResource
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.SupportedTourType
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.usecase.LeadsUseCase

/**
 * Base interface for ViewModel screens that show a list of properties.
 * This interface provides properties and methods that are common to screens
 * that display a list of rental listings.
 */
interface ListingsListViewModel {
    /**
     * The use case for leads.
     */
    val leadsUseCase: LeadsUseCase

    /**
     * The configuration for the application.
     */
    val configuration: Configuration


    private fun getSupportedTourType(listing: Listing): SupportedTourType =
        leadsUseCase.getSupportedTourType(listing)

    private fun isEmailFormEnabled(): Boolean =
        configuration.boolean(
            RemoteConfigurationKeys.EMAIL_FORM_ENABLED,
            defaultValue = true
        )


    private fun requestTourLabel(context: Context): String = configuration.string(
        RemoteConfigurationKeys.REQUEST_TOUR_CTA_LABEL,
        context.getString(R.string.request_tour)
    )

    /**
     * The result is nullable, and callers treat null, or a null email or phone entry, as a cue to
     * use CTAConfiguration's defaults.
     */
    private fun getCtaConfiguration(): CTAConfiguration? =
        configuration.fromJson(
            RemoteConfigurationKeys.LEADS_CTA_CONFIGURATION,
            CTAConfiguration::class.java
        )

    /**
     * A call is possible with non-blank phoneApps or provisioned phones. For example, phoneApps =
     * " " with hasProvisionedPhones false yields false.
     */
    private fun shouldShowCallButton(listing: Listing): Boolean =
        !listing.phoneApps.isNullOrBlank() || listing.hasProvisionedPhones

    fun getListingCTAs(
        listing: Listing,
        context: Context,
        actions: CTABaseActions
    ): Map<CTAType, CTAData> {
        val ctaDataSet = mutableMapOf<CTAType, CTAData>()
        // getCtaConfiguration is called once for each entry, and the two entries fall back
        // independently. A configuration with only an email entry therefore still gets the default
        // phone settings.
        val emailCTAConfig = getCtaConfiguration()?.email ?: CTAConfiguration.getDefaultEmail(context)
        val callCTAConfig = getCtaConfiguration()?.phone ?: CTAConfiguration.getDefaultPhone(context)
        // add email form button
        if (isEmailFormEnabled() && emailCTAConfig.isVisible()) {
            // A missing title becomes an empty string, and an icon is resolved only when the
            // configuration names an image.
            ctaDataSet[CTAType.EMAIL] = CTAData(
                title = emailCTAConfig.title ?: "",
                action = { _, _ ->
                    actions.onContactPropertyClick?.invoke(listing)
                },
                iconRes = emailCTAConfig.image?.let { context.getLocalResource(it) },
            )
        }
        // The email button above does not depend on the tour type. A listing can get email plus
        // either a tour request or a call button, but never both a tour request and a call.
        val tourType = leadsUseCase.getSupportedTourType(listing)
        when (tourType) {
            // A scheduled tour is booked through the same tour request screens.
            SupportedTourType.REQUEST, SupportedTourType.SCHEDULE -> {
                // The tour request button has no icon, and its label comes from remote
                // configuration, with the bundled request_tour string as the fallback.
                ctaDataSet[CTAType.REQUEST_TOUR] = CTAData(
                    title = requestTourLabel(context),
                    action = { _, _ ->
                        actions.requestTour(listing)
                    },
                )
            }
            // Telephone
            SupportedTourType.NONE -> {
                // Call uses asyncAction, while the other buttons use action.
                if (shouldShowCallButton(listing) && callCTAConfig.isVisible()) {
                    ctaDataSet[CTAType.CALL] = CTAData(
                        title = callCTAConfig.title ?: "",
                        asyncAction = { _, _ ->
                            actions.callProperty?.invoke(listing)
                        },
                        iconRes = callCTAConfig.image?.let { context.getLocalResource(it) },
                    )
                }
            }
        }
        return ctaDataSet
    }

    /**
     * A listing with no supported tour gets email if it is enabled and visible, and otherwise a
     * call button if calling is possible. A request or schedule listing gets only the tour request
     * button, even when email is enabled.
     */
    fun getSingleCTA(
        listing: Listing,
        context: Context,
        actions: CTABaseActions
    ): Map<CTAType, CTAData> {
        val ctaDataSet = mutableMapOf<CTAType, CTAData>()
        val emailCTAConfig = getCtaConfiguration()?.email ?: CTAConfiguration.getDefaultEmail(context)
        val callCTAConfig = getCtaConfiguration()?.phone ?: CTAConfiguration.getDefaultPhone(context)
        when (getSupportedTourType(listing)) {
            SupportedTourType.NONE -> {
                if (isEmailFormEnabled() && emailCTAConfig.isVisible()) {
                    ctaDataSet[CTAType.EMAIL] = CTAData(
                        title = emailCTAConfig.title ?: "",
                        action = { _, _ ->
                            actions.onContactPropertyClick?.invoke(listing)
                        },
                        iconRes = emailCTAConfig.image?.let { context.getLocalResource(it) },
                    )
                    // Returning here keeps the call button out once email is chosen.
                    return@getSingleCTA ctaDataSet
                }
                if (shouldShowCallButton(listing) && callCTAConfig.isVisible()) {
                    ctaDataSet[CTAType.CALL] = CTAData(
                        title = callCTAConfig.title ?: "",
                        asyncAction = { _, _ ->
                            actions.callProperty?.invoke(listing)
                        },
                        iconRes = callCTAConfig.image?.let { context.getLocalResource(it) },
                    )
                }
            }

            // A scheduled tour is booked through the same tour request screens.
            SupportedTourType.REQUEST, SupportedTourType.SCHEDULE -> {
                ctaDataSet[CTAType.REQUEST_TOUR] = CTAData(
                    title = requestTourLabel(context),
                    action = { _, _ ->
                        actions.requestTour(listing)
                    },
                )
            }
        }
        // This may be empty, for example for a NONE listing with email disabled and no phone data.
        return ctaDataSet
    }
}
