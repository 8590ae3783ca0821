/*
 * Compose pieces for a multi-step lead or tour request flow: a scaffold with an app bar and cancel
 * control, step and title headers, a summary of chosen days, a move-in date field, question blocks
 * with single- or multi-choice button rows, a questions screen and a legal disclaimer with
 * optional links. Data comes in only as parameters and flows, and every user choice leaves through
 * callbacks such as onCancel or the QuestionsActions handlers, so callers own all selection state.
 * LeadQuestionsScreen puts LeadQuestion, the selectors, StepText, TourScreenTitle and Disclaimer
 * together, and ToursScaffold hosts screens such as IncomeQualificationScreen.
 */
package com.elvotec.leads.base.composable

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBarWithTitle
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.widgets.ButtonPanel
import com.elvotec.base.foundation.composable.widgets.CloseButtonWithX
import com.elvotec.base.foundation.composable.widgets.RentDateFieldOptions
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentFormDateField
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentSelectableButton
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.composable.widgets.RentTextLink
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.TrailingCancelButton
import com.elvotec.base.foundation.extensions.externalLink
import com.elvotec.base.foundation.extensions.futureDatesOnly
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody2Span
import com.elvotec.base.foundation.theme.rentBody4Span
import com.elvotec.base.foundation.theme.rentBody4SpanLink
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentH7Span
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.LeadLeaseTerms
import com.elvotec.domain.model.LeadOccupants
import com.elvotec.domain.model.LeadPets
import com.elvotec.domain.model.LeadQuestion
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.domain.model.Listing
import com.elvotec.main.legal.LegalUrls
import com.elvotec.pdp.ui.features.income.IncomeRestrictionScreen
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Date pattern handed to RentDateFieldOptions in MoveInDateTextField: abbreviated month name, day
 * without zero padding, four-digit year.
 */
const val MOVE_IN_DATE_FORMATTER = "MMM d, yyyy"

@Composable
fun ToursScaffold(
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    leading: @Composable (() -> Unit)? = null,
    title: String,
    subtitle: String?,
    onCancel: () -> Unit,
    bottomBarContent: @Composable ((SnackbarHostState) -> Unit)?,
    showCloseButton: Boolean = false,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The same snackbarHostState is given to bottomBarContent and to RentSnackbar, so a bottom bar
    // can post messages into the host this scaffold shows. The default state is remembered inside
    // this composition, so a caller that needs to show snackbars from elsewhere must pass its own.
    // A null bottomBarContent leaves the bottom bar empty.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .semantics {
                    // Exposes test tags as resource ids for the whole scaffold subtree, so UI
                    // automation can find them.
                    testTagsAsResourceId = true
                },
        topBar = {
            if (!subtitle.isNullOrBlank()) {
                RentAppBarWithTwoLevelTitle(
                    leading = leading,
                    title = title,
                    subtitle = subtitle,
                    trailing = {
                        if (showCloseButton) {
                            // Both trailing variants call the same onCancel. showCloseButton only
                            // changes which control is drawn.
                            CloseButtonWithX(onCancel)
                        } else {
                            TrailingCancelButton(onCancel)
                        }
                    },
                )
            } else {
                RentAppBarWithTitle(
                    leading = leading,
                    title = title,
                    trailing = {
                        if (showCloseButton) {
                            CloseButtonWithX(onCancel)
                        } else {
                            TrailingCancelButton(onCancel)
                        }
                    },
                )
            }
        },
        bottomBar = {
            bottomBarContent?.invoke(snackbarHostState)
        },
        snackbarHost = {
            RentSnackbar(snackbarHostState)
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = content,
    )
}

/**
 * Formats R.string.step_of with step first and stepTotal second. Nothing checks that step is
 * within 1..stepTotal.
 */
@Composable
fun StepText(
    step: Int,
    stepTotal: Int,
) {
    Text(
        modifier =
            Modifier.padding(
                top = 32.dp,
            ),
        color = MaterialTheme.colorScheme.onSurface,
        text = stringResource(R.string.step_of, step, stepTotal),
        style = MaterialTheme.typography.rentSubheader2,
    )
}

/**
 * Takes a string resource id rather than text, and adds 20.dp of space above the header.
 */
@Composable
fun TourScreenTitle(
    @StringRes textRes: Int,
) {
    SectionHeaderText(
        stringResource(textRes),
        modifier = Modifier.padding(top = 20.dp),
    )
}

/**
 * Each entry of selectedDays becomes its own paragraph, in list order. An empty list still shows
 * the header and the edit link.
 */
@Composable
fun SelectedDatesSummary(
    selectedDays: List<String>,
    editAction: () -> Unit,
) {
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(24.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                color = MaterialTheme.colorScheme.onSurface,
                text =
                    stringResource(
                        R.string.you_have_selected,
                    ),
                style = MaterialTheme.typography.rentH7,
            )
            selectedDays.forEach { day -> SectionParagraphText(day) }
            RentTextLink(stringResource(R.string.edit), onClick = editAction)
        }
    }
}

@Composable
fun MoveInDateTextField(
    initialDate: LocalDate? = null,
    onMoveInDateChanged: (LocalDate) -> Unit,
    moveInDateFlow: Flow<LocalDate>,
) {
    val modifier = Modifier.padding(bottom = 10.dp)
    // Until moveInDateFlow emits, the field shows initialDate or, when that is null, today plus 30
    // days. After that, every emission replaces the value. Collection pauses while the lifecycle
    // is below STARTED.
    val value by moveInDateFlow.collectAsStateWithLifecycle(initialDate ?: LocalDate.now().plusDays(30L))
    // onValueChanged only forwards the picked date. The shown value changes only once the caller
    // pushes that date back through moveInDateFlow, because value is read from the flow and never
    // set here.
    RentFormDateField(
        modifier = modifier,
        onValueChanged = { onMoveInDateChanged(it) },
        options =
            RentDateFieldOptions(
                R.string.move_in_on,
                value,
                MOVE_IN_DATE_FORMATTER,
                futureDatesOnly,
            ),
    )
}

/**
 * The bottom gap sits on the title when there is no subtitle, and on the subtitle otherwise, so
 * the selector always starts 16.dp below the last text line.
 */
@Composable
fun LeadQuestion(
    title: String,
    subtitle: String? = null,
    selector: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = getLeadQuestionTitle(title),
            modifier = Modifier.padding(bottom = if (subtitle.isNullOrEmpty()) 16.dp else 0.dp),
            lineHeight = 28.sp,
        )
        // A non-null subtitle is always drawn, even when it is an empty string.
        subtitle?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody2,
                lineHeight = 24.sp,
            )
        }
        // selector runs in this Column's scope, so whatever it emits stacks below the title and
        // subtitle.
        selector()
    }
}

@Composable
fun QuestionSelectorSingle(
    values: List<LeadQuestion>,
    selectedValue: LeadQuestion?,
    onSelectValue: (LeadQuestion?) -> Unit,
) {
    // Each button gets weight 1f, so all options share the row width equally. For example, four
    // options with three 8.dp gaps each take a quarter of the width left after those 24.dp.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (value in values) {
            val isSelected = selectedValue == value
            RentSelectableButton(
                selected = isSelected,
                modifier = Modifier.weight(1f),
                text = value.text,
            ) {
                // Tapping the selected option sends null, which deselects it. Tapping any other
                // option sends that option. For example, with B selected, tapping B gives null and
                // tapping C gives C.
                onSelectValue(if (isSelected) null else value)
            }
        }
    }
}

@Composable
fun QuestionSelectorMultiple(
    values: List<LeadQuestion>,
    selectedValues: List<LeadQuestion>?,
    onSelectValue: (LeadQuestion) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (value in values) {
            // A null selectedValues list counts as nothing selected.
            val isSelected = selectedValues?.contains(value) == true
            RentSelectableButton(
                selected = isSelected,
                modifier = Modifier.weight(1f),
                text = value.text,
            ) {
                // Always sends the tapped value, whether or not it is selected. Adding or removing
                // it from the selection is left to the receiver.
                onSelectValue(value)
            }
        }
    }
}

/**
 * Hosts IncomeRestrictionScreen inside ToursScaffold, with the listing name as subtitle. The
 * bottom bar ignores the snackbar host state it is given and shows one button that calls
 * onQualify.
 */
@Composable
fun IncomeQualificationScreen(
    listing: Listing,
    onCancel: () -> Unit,
    onQualify: () -> Unit,
) {
    ToursScaffold(
        title = stringResource(R.string.do_you_qualify),
        subtitle = listing.name,
        onCancel = onCancel,
        bottomBarContent = { _ ->
            ButtonPanel {
                RentLeadButton(
                    onClick = onQualify,
                    modifier =
                        Modifier.padding(
                            top = 16.dp,
                            bottom = 24.dp,
                        ),
                ) {
                    Text(stringResource(R.string.i_qualify))
                }
            }
        },
        content = { IncomeRestrictionScreen(it, listing) },
    )
}

/**
 * Builds the question title as one annotated string: bold across the whole text, then the body
 * style layered from the first occurrence of the optional word to the end. For example, with a
 * 20-character title whose optional word starts at index 12, characters 0 to 11 are only bold, and
 * characters 12 to 19 also carry rentBody2Span.
 */
@Composable
private fun getLeadQuestionTitle(title: String): AnnotatedString {
    val rawText = stringResource(R.string.lead_question_title, title)
    val optional = stringResource(R.string.optional)

    return buildAnnotatedString {
        append(rawText)

        val boldStyle =
            MaterialTheme.typography.rentH7Span.merge(
                SpanStyle(color = MaterialTheme.colorScheme.onSurface),
            )
        addStyle(boldStyle, 0, rawText.length)

        // indexOf returns -1 when the optional word is absent, and the check below then skips the
        // lighter style. A match at index 0 is skipped as well.
        val startIndex = rawText.indexOf(optional)

        // The "optional" part of the title gets the lighter body style.
        if (startIndex > 0) {
            val looseStyle = MaterialTheme.typography.rentBody2Span
            addStyle(looseStyle, startIndex, rawText.length)
        }
    }
}

/**
 * Only the top and bottom of innerPadding are applied, so horizontal insets are ignored. The whole
 * column scrolls vertically, disclaimer included.
 */
@Composable
fun LeadQuestionsScreen(
    innerPadding: PaddingValues,
    step: Int? = null,
    stepCount: Int? = null,
    questionsActions: QuestionsActions,
    leadQuestions: List<LeadQuestions>,
    beds: List<Beds>?,
    occupants: LeadOccupants?,
    terms: LeadLeaseTerms?,
    pets: LeadPets?,
    legalUrls: LegalUrls?,
    onError: (Throwable) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .padding(
                    top = innerPadding.calculateTopPadding(),
                    bottom = innerPadding.calculateBottomPadding(),
                ).fillMaxSize()
                .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The step header appears only when both step and stepCount are non-null.
        step?.let {
            stepCount?.let { total -> StepText(it, total) }
        }
        TourScreenTitle(R.string.almost_done)
        Spacer(Modifier.height(24.dp))
        // At most the first three configured questions are shown, in list order.
        leadQuestions.take(3).forEachIndexed { index, key ->
            when (key) {
                LeadQuestions.BEDS -> {
                    LeadQuestion(
                        title = stringResource(R.string.how_many_bedrooms),
                        subtitle = stringResource(R.string.try_multiple_selections),
                    ) {
                        // Beds.entries is passed as a List<LeadQuestion>, so Beds implements
                        // LeadQuestion. The hard cast back to Beds cannot fail, because every
                        // value comes from that list.
                        QuestionSelectorMultiple(
                            values = Beds.entries,
                            selectedValues = beds,
                            onSelectValue = { value ->
                                questionsActions.onSelectBedrooms(value as Beds)
                            },
                        )
                    }
                }

                LeadQuestions.OCCUPANTS -> {
                    LeadQuestion(title = stringResource(R.string.how_many_occupants)) {
                        // A safe cast is used here because QuestionSelectorSingle sends null on
                        // deselect, and null as? LeadOccupants stays null. The same holds for
                        // terms and pets below.
                        QuestionSelectorSingle(
                            values = LeadOccupants.entries,
                            selectedValue = occupants,
                            onSelectValue = { value ->
                                questionsActions.onSelectOccupants(value as? LeadOccupants)
                            },
                        )
                    }
                }

                LeadQuestions.TERMS -> {
                    LeadQuestion(title = stringResource(R.string.length_of_lease)) {
                        QuestionSelectorSingle(
                            values = LeadLeaseTerms.entries,
                            selectedValue = terms,
                            onSelectValue = { value ->
                                questionsActions.onSelectTerms(value as? LeadLeaseTerms)
                            },
                        )
                    }
                }

                LeadQuestions.PETS -> {
                    LeadQuestion(title = stringResource(R.string.do_you_have_any_pets)) {
                        QuestionSelectorSingle(
                            values = LeadPets.entries,
                            selectedValue = pets,
                            onSelectValue = { value ->
                                questionsActions.onSelectPets(value as? LeadPets)
                            },
                        )
                    }
                }
            }
            // A divider goes only between shown questions. With five configured questions, three
            // are shown and dividers follow indices 0 and 1. With two questions, only index 0 gets
            // one.
            if (index < leadQuestions.size - 1 && index < 2) {
                RentDivider(Modifier.padding(24.dp))
            }
        }

        // When legalUrls is null, both URLs are null and the disclaimer renders as plain text with
        // no links.
        Disclaimer(
            legalUrls?.termsOfUse,
            legalUrls?.privacyPolicy,
            onError,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 24.dp,
                        start = 48.dp,
                        end = 48.dp,
                        bottom = 32.dp,
                    ),
        )
    }
}

/**
 * Renders the legal line as one centered text. The terms and privacy labels become clickable only
 * when their URL is non-blank. context defaults to LocalContext but can be passed in, and opening
 * a link goes through externalLink with onError.
 */
@Composable
fun Disclaimer(
    termsOfUseUrl: String?,
    privacyPolicyUrl: String?,
    onError: (Throwable) -> Unit,
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
) {
    val textLinkStyles = TextLinkStyles(style = MaterialTheme.typography.rentBody4SpanLink)
    // Remembered per context, URL and onError, so a new listener is built whenever any of them
    // changes. orEmpty only satisfies the non-null parameter, since the link is attached only for
    // non-blank URLs.
    val termsListener =
        remember(context, termsOfUseUrl, onError) {
            LinkInteractionListener {
                context.externalLink(termsOfUseUrl.orEmpty(), onError)
            }
        }
    val privacyListener =
        remember(context, privacyPolicyUrl, onError) {
            LinkInteractionListener {
                context.externalLink(privacyPolicyUrl.orEmpty(), onError)
            }
        }

    val bodySpan = MaterialTheme.typography.rentBody4Span
    val email = stringResource(R.string.leads_email_legal_policy_new)
    val terms = stringResource(R.string.terms_of_service)
    val and = stringResource(R.string.and)
    val privacyPolicy = stringResource(R.string.privacy_policy)
    val text =
        buildAnnotatedString {
            // bodySpan wraps the entire text. Linked labels also get textLinkStyles from their
            // LinkAnnotation.
            withStyle(bodySpan) {
                append(email)
                append(" ")
                if (!termsOfUseUrl.isNullOrBlank()) {
                    // The annotation's tag is the terms label itself. Clicks go to termsListener,
                    // not to a URL stored in the annotation.
                    withLink(LinkAnnotation.Clickable(terms, textLinkStyles, termsListener)) {
                        append(terms)
                    }
                } else {
                    // Without a URL, the label is still appended as plain text, so the sentence
                    // reads the same with or without links.
                    append(terms)
                }
                append(" ")
                append(and)
                append(" ")
                // Same rule as the terms link: the privacy label is clickable only when
                // privacyPolicyUrl is non-blank.
                if (!privacyPolicyUrl.isNullOrBlank()) {
                    withLink(
                        LinkAnnotation.Clickable(
                            privacyPolicy,
                            textLinkStyles,
                            privacyListener,
                        ),
                    ) {
                        append(privacyPolicy)
                    }
                } else {
                    append(privacyPolicy)
                }
            }
        }

    // The line height and center alignment apply to the whole paragraph. Per-span styling comes
    // from the annotated string.
    Text(
        text = text,
        modifier = modifier,
        style =
            TextStyle(
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
            ),
    )
}

/**
 * Preview with both URLs null, so both labels render as plain text. DarkModeProvider supplies the
 * theme flow.
 */
@Composable
private fun PreviewDisclaimer(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>,
) = PreviewAppTheme(flow) {
    Disclaimer(null, null, {})
}
