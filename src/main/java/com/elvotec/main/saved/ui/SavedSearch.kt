/*
 * Renders the saved-search screen pieces: a card for each SavedSearch and two empty-state layouts.
 * The card binds the edit, delete and apply actions to its search, then passes them down to
 * ActionsSection and the apply button. It stacks an optional AI-generated banner, the name with a
 * comma-joined filter summary, the push and email notification states, the action buttons and the
 * apply button. isImplicit drives both the card background and the round-button background, so the
 * two always match. Deletion goes through a confirmation dialog held in local state. The filter
 * summary helpers are composable because they read string resources.
 */
package com.elvotec.main.saved.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ConfirmationDialog
import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.RentRoundButton
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.extensions.toBaths
import com.elvotec.base.foundation.extensions.toBeds
import com.elvotec.base.foundation.extensions.isAG
import com.elvotec.base.foundation.extensions.getText
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.domain.model.AppTheme
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.leadButtonShape
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme as AppThemeModel
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.SavedSearch
import com.elvotec.main.srp.ui.filters.efficientfilters.getText
import kotlinx.coroutines.flow.StateFlow

@Composable
fun SavedSearchCard(
    savedSearch: SavedSearch,
    savedSearchCardActions: SavedSearchCardActions,
) {
    // Each lambda is remembered with both the actions object and the search as keys, so it is
    // rebuilt only when one of them changes. Passing the same instance on other recompositions
    // lets children that take these lambdas skip recomposing.
    val editSavedSearch = remember(savedSearchCardActions, savedSearch) { { savedSearchCardActions.editSavedSearch(savedSearch) } }
    val deleteSavedSearch = remember(savedSearchCardActions, savedSearch) { { savedSearchCardActions.deleteSavedSearch(savedSearch) } }
    val applySavedSearch = remember(savedSearchCardActions, savedSearch) { { savedSearchCardActions.applySavedSearch(savedSearch) } }
    // Implicit searches get the AI-generated background; explicit ones use the theme surface.
    // ActionsSection repeats the same choice so its buttons blend into the card.
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            containerColor =
            if (savedSearch.isImplicit) componentColor.aiGeneratedBackground
            else MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The banner appears only for implicit searches; explicit ones start directly with the
            // name.
            if (savedSearch.isImplicit) { AiGeneratedTitle() }
            // The name is passed on its own for the title, and the whole search is passed so
            // NameSection can build the filter summary from it.
            NameSection(
                name = savedSearch.name,
                search = savedSearch
            )
            NotificationsSection(
                push = savedSearch.notificationPush,
                email = savedSearch.notificationEmail
            )
            ActionsSection(
                editAction = editSavedSearch,
                deleteAction = deleteSavedSearch,
                isImplicit = savedSearch.isImplicit
            )
            // The test tag lets UI tests find the apply button; clicking it hands this card's
            // search to applySavedSearch.
            RentButton(
                false,
                onClick = applySavedSearch,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTag = "btn_apply_search" },
                enabled = true,
                shape = leadButtonShape,
            ) {
                RentPrimaryButtonText(text = "Apply Search Filters")
            }
        }
    }

}

@Composable
private fun AiGeneratedTitle() {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_housekeeping_available),
                contentDescription = stringResource(id = R.string.ai_generated),
                modifier = Modifier.size(18.dp),
                tint = componentColor.onAiGeneratedForeground
            )
            Text(
                text = stringResource(id = R.string.ai_generated),
                modifier = Modifier.fillMaxWidth(),
                lineHeight = 24.sp,
                maxLines = 1,
                style = MaterialTheme.typography.rentSubheader2,
                color = componentColor.onAiGeneratedForeground
            )
        }
        SectionParagraphText(
            text = stringResource(R.string.ai_generated_description),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
private fun ActionsSection(
    editAction: () -> Unit,
    deleteAction: () -> Unit,
    isImplicit: Boolean
) {
    // This uses plain remember, so the flag is reset to false whenever the section leaves
    // composition or the activity is recreated.
    var showDeleteConfirmation: Boolean by remember { mutableStateOf(false) }
    // This must stay in step with the card's containerColor choice in SavedSearchCard; otherwise
    // the round buttons show a different background from the card.
    val containerColor =
        if (isImplicit) componentColor.aiGeneratedBackground
        else MaterialTheme.colorScheme.surface
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {

        RentRoundButton(
            modifier = Modifier.semantics { testTag = "btn_edit_search" },
            onClick = editAction,
            iconResource = R.drawable.ic_saved_search_edit,
            contentDescriptionResource = R.string.edit,
            iconSize = 24.dp,
            backgroundColor = containerColor,
            iconTint = MaterialTheme.colorScheme.secondary
        )
        // Flipping this state causes a recomposition in which the if block below renders the
        // dialog.
        RentRoundButton(
            modifier = Modifier.semantics { testTag = "btn_delete_search" },
            onClick = { showDeleteConfirmation = true },
            iconResource = R.drawable.ic_delete,
            contentDescriptionResource = R.string.delete,
            iconSize = 24.dp,
            backgroundColor = containerColor,
            iconTint = MaterialTheme.colorScheme.secondary
        )

    }

    // The dialog is emitted after the Row as a sibling rather than inside it, so the Row's layout
    // does not shape it.
    if (showDeleteConfirmation) {
        ConfirmationDialog(
            title = stringResource(R.string.delete_search_title),
            disclaimer = stringResource(R.string.delete_search_confirmation),
            positiveButtonText = stringResource(R.string.delete),
            dismissAction = { showDeleteConfirmation = false },
            confirmAction = {
                deleteAction()
                showDeleteConfirmation = false
            }
        )
    }

}

@Composable
private fun NotificationsSection(
    push: Boolean,
    email: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        NotificationRow(stringResource(R.string.push_notifications), push)
        NotificationRow(stringResource(R.string.email_notifications), email)
    }
}

@Composable
private fun NotificationRow(
    notificationName: String,
    notificationEnabled: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        SectionParagraphText(
            text = notificationName,
            overflow = TextOverflow.Ellipsis,
        )
        // The Boolean alone picks notification_on or notification_off; there is no third state.
        Text(
            text =
                if (notificationEnabled) stringResource(R.string.notification_on)
                else stringResource(R.string.notification_off),
            textAlign = TextAlign.End,
            lineHeight = 24.sp,
            maxLines = 1,
            style = MaterialTheme.typography.rentSubheader2,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
private fun NameSection(
    name: String,
    search: SavedSearch
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { testTag = "saved_search_title" },
            style = MaterialTheme.typography.rentH7,
            maxLines = 2,
            lineHeight = 20.sp,
            color = MaterialTheme.colorScheme.onSurface
        )
        SectionParagraphText(
            text = search.getSubText(),
            modifier = Modifier.semantics { testTag = "saved_search_refinements" },
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

@Composable
fun EmptySearchesCard(
    title: String,
    subTitle: String? = null,
    buttonText: String,
    buttonAction: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                end = 0.dp,
                top = 30.dp,
                bottom = 0.dp
            )
            .verticalScroll(rememberScrollState()),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor =  MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .widthIn(max = 400.dp)
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon reuses the title as its content description.
            Icon(
                painter = painterResource(R.drawable.ic_bookmark),
                contentDescription = title,
                modifier = Modifier
                    .size(46.dp),
                tint = componentColor.cardIconForeground
            )
            SectionHeaderText(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            // Parameters are read-only, so inside this block subTitle is smart-cast to a non-null
            // String.
            subTitle?.let {
                SectionParagraphText(
                    text = subTitle,
                    textAlign = TextAlign.Center
                )
            }
            RentButton(
                isPrimary = true,
                onClick = buttonAction,
                modifier = Modifier
                    .widthIn(max = 160.dp),
                enabled = true,
                shape = leadButtonShape,
            ) {
                RentPrimaryButtonText(text = buttonText)
            }
        }
    }
}

@Composable
fun SavedEmptyView(
    modifier: Modifier = Modifier,
    title: String? = null,
    subTitle: String? = null,
    message: String? = null,
    buttonText: String? = null,
    buttonClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .widthIn(max = 400.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 40dp top padding lives on the title. When there is no title, the block starts
        // without that gap.
        title?.let { title ->
            Text(
                text = title,
                modifier = Modifier.padding(top = 40.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.rentH6,
            )
        }
        subTitle?.let { subTitle ->
            Text(
                text = subTitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.rentSubheader2,
            )
        }
        Image(
            painter = painterResource(id = R.drawable.error_image),
            contentDescription = "",
            modifier = Modifier
                .width(122.dp)
                .height(142.dp)
                .padding(vertical = 16.dp)
        )
        message?.let { message ->
            Text(
                text = message,
                modifier = Modifier
                    .padding(
                        start = 56.dp,
                        end = 56.dp,
                        top = 0.dp,
                        bottom = 12.dp
                    ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.rentBody2,
            )
        }
        // The button needs both a non-blank label and a click handler. For example, buttonText =
        // "Retry" with a null buttonClick shows no button, and so does a label made only of
        // spaces. isNullOrBlank also smart-casts buttonText to String for the text below.
        if (!buttonText.isNullOrBlank() && buttonClick != null) {
            RentButton(
                isPrimary = true,
                onClick = buttonClick,
                modifier = Modifier
                    .widthIn(max = 160.dp)
                    .padding(bottom = 16.dp),
                enabled = true,
                shape = leadButtonShape,
            ) {
                RentPrimaryButtonText(
                    text = buttonText,
                )
            }
        }
    }
}

@Composable
private fun SavedSearch.getSubText(): String {
    // The amenity getText takes a Context explicitly, unlike the other getText calls. The context
    // is read once here, because LocalContext.current can only be read from composable code.
    val context = LocalContext.current
    return buildList {
        // buildList is inline, so stringResource and the other composable calls inside its lambda
        // still run in this composition.
        priceRangeAsString(prices)?.let { add(it) }
        beds?.forEach { add(it.bedsAsText()) }
        baths?.forEach { add(it.toBaths()) }
        // Only the minimum square footage is shown. A range with just a maximum adds no entry.
        squareFeet?.min?.let { add(stringResource(id = R.string.sqft_plus_cap, it)) }
        // The pet policy adds a single entry, while beds, baths and amenities add one entry per
        // item.
        petPolicies?.let { add(it.getText()) }
        amenities?.forEach { add(it.getText(context)) }
        propertyTypes.forEach { add(it.getText()) }
    }.joinToString(separator = ", ")
}

@Composable
private fun priceRangeAsString(range: Range?): String? {
    if (range == null) return null
    val min = range.min
    val max = range.max
    return when {
        min != null && max != null -> stringResource(R.string.money_range, min, max)
        min != null -> stringResource(R.string.x_min, min)
        max != null -> stringResource(R.string.x_max, max)
        else -> null
    }
}

@Composable
private fun Beds.bedsAsText(): String {
    return when (this) {
        Beds.STUDIO -> 0.toBeds()
        Beds.ONE_BEDROOM -> 1.toBeds()
        Beds.TWO_BEDROOM -> 2.toBeds()
        Beds.THREE_BEDROOM -> 3.toBeds()
        // Four or more bypasses toBeds. It asks the plurals resource for quantity 4 and passes the
        // four_plus string as the format argument.
        Beds.FOUR_OR_MORE_BEDROOMS ->
            pluralStringResource(R.plurals.beds, 4, stringResource(R.string.four_plus))
    }
}

/**
 * The two parameterised previews take a StateFlow of AppTheme from DarkModeProvider, so one
 * preview is rendered for each value the provider supplies. Each value is applied through
 * PreviewAppTheme.
 */
@Composable
@Preview(
    group = "EmptyGuestSavedSearches",
    name = "SavedSearchCard",
)
private fun SavedSearchCardPreview(
    @PreviewParameter(DarkModeProvider::class) stateFlow: StateFlow<AppThemeModel>,
) {
    // PreviewAppTheme receives the flow so the preview follows the theme value chosen by the
    // provider.
    PreviewAppTheme(stateFlow) {

    }
}

@Composable
@Preview(
    group = "AiGeneratedSavedSearches",
    name = "AiSavedSearchCard",
)
private fun AiSavedSearchCardPreview(
    @PreviewParameter(DarkModeProvider::class) stateFlow: StateFlow<AppThemeModel>,
) {
    PreviewAppTheme(stateFlow) {

    }
}

/**
 * The previews that take no parameter call PreviewAppTheme without a flow and render once each.
 * The group names sort them in the preview panel.
 */
@Composable
@Preview(
    group = "EmptyGuestSavedSearches",
    name = "EmptyLandingSearchesCardPreview",
)
private fun GuestSearchesCardPreview() {
    PreviewAppTheme {

    }
}

@Composable
@Preview(
    group = "EmptyGuestSavedSearches",
    name = "GuestEnhancedSearchesCardPreview",
)
private fun GuestEnhancedSearchesCardPreview() {
    PreviewAppTheme {

    }
}

@Composable
@Preview(
    group = "LoggedInSearches",
    name = "LoggedInSearchesCardPreview",
)
private fun LoggedInSearchesCardPreview() {
    PreviewAppTheme {

    }
}
