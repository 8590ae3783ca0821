/*
 * Builds the account settings section as one vertical column of links: store rating, feedback
 * email, theme, legal pages, open source licenses and, for non-guest users, account deletion. Most
 * entries hand their click straight to a callback in accountActions. Failures in email or link
 * launching go to the same onError callback. The feedback email body is assembled as plain text by
 * a chain of private formatters that share one StringBuilder indentation helper, so every line
 * follows the same bullet layout.
 */
package com.elvotec.main.account.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ConfirmationDialog
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.extensions.openGooglePlayIntentReview
import com.elvotec.base.foundation.extensions.sendEmail
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.User
import com.elvotec.domain.model.isGuest
import com.elvotec.main.account.presentation.FeedbackValues
import com.elvotec.main.legal.LegalUrls

/**
 * Legal links whose URL is null or empty are left out entirely instead of being shown disabled, so
 * the number of rows depends on which LegalUrls fields are filled.
 */
@Composable
fun Settings(
    user: User?,
    accountActions: AccountActions,
    feedbackValues: FeedbackValues,
    legalUrls: LegalUrls?,
) {
    // One Context is read here and passed down, because the email and external link actions run
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        RentDivider()

        RateUs(context)

        SendFeedback(
            context = context,
            feedbackValues = feedbackValues,
            onError = accountActions.onError,
        )

        RentDivider()

        ThemeSettings(accountActions.onAppearanceClick)

        legalUrls?.termsOfUse?.takeIf(String::isNotEmpty)?.let { url ->
            AccountExternalLink(
                modifier = Modifier.semantics { testTag = "Terms of Use" },
                textResource = R.string.terms_of_use,
                url = url,
                context = context,
                onError = accountActions.onError,
            )
        }

        AccountSettingLink(
            modifier = Modifier
                .padding(top = 8.dp)
                .semantics { testTag = "Privacy and Data" },
            text = stringResource(id = R.string.privacy_data),
            onClick = accountActions.onPrivacyData,
        )

        legalUrls?.californiaPolicy?.takeIf(String::isNotEmpty)?.let { url ->
            AccountExternalLink(
                modifier = Modifier.semantics { testTag = "Notice for California Customers" },
                textResource = R.string.notice_california,
                url = url,
                context = context,
                onError = accountActions.onError,
            )
        }

        // Unlike the two links above, this check uses isNotBlank, so a URL made only of whitespace
        // also hides the MLS link.
        legalUrls?.mlsInformation?.takeIf(String::isNotBlank)?.let { url ->
            AccountExternalLink(
                modifier = Modifier.semantics { testTag = "MLS Disclosures" },
                textResource = R.string.mls_disclosures,
                url = url,
                context = context,
                onError = accountActions.onError,
            )
        }

        AccountSettingLink(
            modifier = Modifier
                .padding(top = 8.dp)
                .semantics { testTag = "Open Source Licenses" },
            text = stringResource(id = R.string.open_source_licenses),
            onClick = accountActions.onOpenSourceLicenses,
        )

        // Whether a null user counts as a guest is left to the isGuest extension; only users for
        // whom it returns false see the delete entry.
        if (!user.isGuest) {
            DeleteAccount(
                onDeleteAccount = accountActions.onDeleteAccount,
            )
        }
    }
}

@Composable
private fun RateUs(context: Context) {
    AccountSettingLink(
        text = stringResource(id = R.string.rate_us),
        onClick = context::openGooglePlayIntentReview,
    )
}

@Composable
private fun SendFeedback(
    context: Context,
    feedbackValues: FeedbackValues,
    onError: (Throwable) -> Unit,
) {
    // Both the recipient and the subject are resolved here during composition, because
    // stringResource is composable and cannot be called inside the onClick lambda.
    val addressees = arrayOf<String>(stringResource(id = R.string.support_email))
    val subject = stringResource(id = R.string.feedback_email_subject, "12.4.0")

    AccountSettingLink(
        modifier = Modifier.padding(top = 8.dp),
        text = stringResource(R.string.send_feedback),
        onClick = {
            context.sendEmail(
                addresses = addressees,
                subject = subject,
                body = getFeedbackBody(context, feedbackValues),
                onError = onError,
            )
        }
    )
}

/**
 * The resulting text is an intro paragraph followed by indented bullets: location name and
 * coordinates (only when a location exists), filters, sort, zid and build info.
 */
private fun getFeedbackBody(context: Context, feedbackValues: FeedbackValues): String {
    val builder = StringBuilder(context.getString(R.string.feedback_email_content))

    // Each location helper returns an empty string when its data is missing, and the bullet helper
    // still writes the two-space indent and a line break, so such a bullet shows up as an indented
    // empty line.
    feedbackValues.location?.let { location ->
        builder.appendFeedbackBullet(feedbackText(location, context))
        builder.appendFeedbackBullet(feedbackCoordinatesText(location, context))
    }
    // No line break is added here because the filters text always ends with its own line
    // separator, both in the "None" case and after the last per-filter bullet.
    builder.appendFeedbackBullet(feedbackText(feedbackValues.filters, context), breakline = false)
    builder.appendFeedbackBullet(feedbackText(feedbackValues.sort, context))
    builder.appendFeedbackBullet(context.getString(R.string.feedback_zid, feedbackValues.zid))
    builder.appendFeedbackBullet(context.getString(R.string.feedback_version, "12.4.0", "5361"))

    return builder.toString()
}

@Composable
private fun DeleteAccount(onDeleteAccount: () -> Unit) {
    // The dialog flag lives only in this composable's remembered state. Dismissing clears it.
    // Confirming calls onDeleteAccount directly without clearing the flag, so the dialog stays
    // visible until the caller removes this composable.
    var showDeleteDialog by remember { mutableStateOf(value = false) }
    if (showDeleteDialog) {
        ConfirmationDialog(
            title = stringResource(R.string.delete_account_confirmation_message),
            disclaimer = stringResource(R.string.this_action_cannot_be_undone),
            positiveButtonText = stringResource(R.string.delete),
            dismissAction = { showDeleteDialog = false },
            confirmAction = onDeleteAccount,
        )
    }

    AccountSettingLink(
        modifier = Modifier
            .padding(top = 8.dp)
            .semantics { testTag = "Delete My Account" },
        text = stringResource(id = R.string.delete_my_account),
        onClick = { showDeleteDialog = true },
    )
}

@Composable
private fun ThemeSettings(onEditAppTheme: () -> Unit) {
    AccountSettingLink(
        modifier = Modifier.semantics { testTag = "set_app_theme" },
        text = stringResource(id = R.string.set_theme_mode),
        onClick = onEditAppTheme,
    )

    RentDivider()
}

/**
 * Gives the formatted location line, or an empty string when the location has no name.
 */
private fun feedbackText(location: Location, context: Context): String {
    return location.name?.let { value ->
        context.getString(R.string.feedback_location, value)
    } ?: ""
}

/**
 * Coordinates are written only when both lat and lng are non-null; a single known value gives an
 * empty string.
 */
private fun feedbackCoordinatesText(location: Location, context: Context): String {
    return if (location.lat != null && location.lng != null) {
        context.getString(R.string.feedback_coordinates, location.lat.toString(), location.lng.toString())
    } else ""
}

/**
 * The result starts with the filters heading. Each filter that is set adds a bullet indented seven
 * spaces, and the text ends with a line separator in every branch.
 */
private fun feedbackText(filters: Filters?, context: Context): String {
    val builder = StringBuilder(context.getString(R.string.feedback_filters))

    if (filters != null) {
        builder.append(System.lineSeparator())
        // This length marks the point right after the heading line, so the check below can tell
        // whether any filter bullet was appended.
        val lengthWithoutFilters = builder.length
        filters.price?.let { priceRange ->
            priceRange.min?.let { builder.appendFeedbackBullet(priceFeedbackText(R.string.feedback_filter_min_price, it, context), isFilter = true) }
            priceRange.max?.let { builder.appendFeedbackBullet(priceFeedbackText(R.string.feedback_filter_max_price, it, context), isFilter = true) }
        }
        filters.bedrooms?.let { builder.appendFeedbackBullet(feedbackBedrooms(it, context), isFilter = true) }
        filters.bathrooms?.let { builder.appendFeedbackBullet(feedbackBathrooms(it, context), isFilter = true) }
        filters.pets?.let { builder.appendFeedbackBullet(feedbackPets(it, context), isFilter = true) }
        filters.propertyType?.let { builder.appendFeedbackBullet(feedbackPropertyType(it, context), isFilter = true) }
        // Only the number of amenities is reported, not their names. The early return skips the
        // emptiness check, which the amenity bullet has already satisfied.
        filters.amenities?.let { amenities ->
            builder.appendFeedbackBullet(context.getString(R.string.feedback_filter_amenities, amenities.size.toString()), isFilter = true)
            return builder.toString()
        }
        if (builder.length > lengthWithoutFilters) {
            return builder.toString()
        }
    }

    // A null filters object gives the heading followed by " None" on the same line. A non-null one
    // with no filter set gets " None" after the line break.
    builder.append(" ${context.getString(R.string.none)}")
    builder.append(System.lineSeparator())
    return builder.toString()
}

/**
 * Because this when has no else branch and returns a value, Sort must have exactly these two
 * constants. A null sort is shown as the best match option.
 */
private fun feedbackText(sort: Sort?, context: Context): String {
    val sortText = when(sort) {
        Sort.PRICE_LOW_TO_HIGH -> context.getString(R.string.price_low_to_high)
        Sort.PRICE_HIGH_TO_LOW -> context.getString(R.string.price_high_to_low)
        null -> context.getString(R.string.best_match)
    }

    return context.getString(R.string.feedback_sort, sortText)
}

/**
 * The label is a string resource id whose format argument receives the price formatted by
 * toCurrency.
 */
private fun priceFeedbackText(label: Int, value: Double, context: Context): String {
    return context.getString(label, value.toCurrency())
}

/**
 * Each selected bedroom option is turned into text and joined with ", ", for example ONE_BEDROOM
 * and TWO_BEDROOM become the plural forms for 1 and 2 separated by a comma.
 */
private fun feedbackBedrooms(bedrooms: List<Beds>, context: Context): String {
    val text = bedrooms.joinToString(", ") { value ->
        when (value) {
            Beds.STUDIO -> context.getString(R.string.studio)
            Beds.ONE_BEDROOM -> context.resources.getQuantityString(R.plurals.bedrooms, 1, 1)
            Beds.TWO_BEDROOM -> context.resources.getQuantityString(R.plurals.bedrooms, 2, 2)
            Beds.THREE_BEDROOM -> context.resources.getQuantityString(R.plurals.bedrooms, 3, 3)
            // The quantity 4 only selects which plural form is used; the text printed in it is the
            // four_plus string instead of a number.
            Beds.FOUR_OR_MORE_BEDROOMS -> context.resources.getQuantityString(R.plurals.bedrooms, 4, context.getString(R.string.four_plus))
        }
    }

    return context.getString(R.string.feedback_filter_bedrooms, text)
}

/**
 * Bathroom options are formatted the same way as bedrooms. The top option passes quantity 4 to
 * pick the plural form and prints the three_plus string as its value.
 */
private fun feedbackBathrooms(bathrooms: List<Bathrooms>, context: Context): String {
    val text = bathrooms.joinToString(", ") { value ->
        when (value) {
            Bathrooms.ONE_BATHROOM -> context.resources.getQuantityString(R.plurals.bedrooms, 1, 1)
            Bathrooms.TWO_BATHROOM -> context.resources.getQuantityString(R.plurals.bedrooms, 2, 2)
            Bathrooms.THREE_OR_MORE_BATHROOMS -> context.resources.getQuantityString(R.plurals.bedrooms, 4, context.getString(R.string.three_plus))
        }
    }

    return context.getString(R.string.feedback_filter_bathrooms, text)
}

/**
 * Exactly one pet policy is reported, so there is no joining as in the list-based filters.
 */
private fun feedbackPets(pets: Pets, context: Context): String {
    val petsText = when (pets) {
        Pets.CATS_OK -> context.getString(R.string.cats_ok)
        Pets.DOGS_OK -> context.getString(R.string.dogs)
        Pets.CATS_AND_DOGS_OK -> context.getString(R.string.cats_dogs_ok)
        Pets.NO_PETS -> context.getString(R.string.no_pets)
    }

    return context.getString(R.string.feedback_filter_pets, petsText)
}

/**
 * Property types are joined with ", " in the order the list holds them.
 */
private fun feedbackPropertyType(propertyType: List<PropertyType>, context: Context): String {
    val text = propertyType.joinToString(", ") { value ->
        when(value) {
            PropertyType.APARTMENTS -> context.getString(R.string.apartments)
            PropertyType.CONDOS -> context.getString(R.string.condos)
            PropertyType.HOUSES -> context.getString(R.string.houses)
            PropertyType.TOWNHOUSES -> context.getString(R.string.townhouses)
        }
    }

    return context.getString(R.string.feedback_filter_property_type, text)
}

/**
 * Every bullet starts with two spaces, and filter bullets get five more, so with isFilter true the
 * text is indented seven spaces. breakline false leaves the line open for text that already ends
 * with its own separator.
 */
private fun StringBuilder.appendFeedbackBullet(str: String, breakline: Boolean = true, isFilter: Boolean = false) {
    append("  ")
    if (isFilter) append("     ")
    append(str)
    if (breakline) append(System.lineSeparator())
}

@WideScreenPreview
@Composable
private fun PreviewAccountSettings() {
    PreviewAppTheme {}
}
