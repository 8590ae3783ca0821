/*
 * Renders the total-cost-of-renting section of a listing page: an expandable panel that, given
 * TotalCostRentData, shows one pager page per bedroom count with an estimated-monthly card and a
 * one-time-fees card, followed by a disclaimer with an info icon. The bedroom keys are sorted into
 * tabs, a scrollable tab row and a horizontal pager share one pager state, and each page looks up
 * its cost data by its tab's bed count. Both cards share a header with a title, a total and a
 * breakdown toggle; when expanded, they emit rows and grouped sections through TotalCostsItem and
 * TotalCostsSection, whose values TCRValueText wraps with per-month, per-year or estimate wording
 * only when the text contains a dollar sign. Two saveable expand flags sit above the pager, so
 * every page shares the same breakdown state. When the data is null, only a contact-for-details
 * message appears.
 */
package com.elvotec.pdp.ui.features

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentExpandText
import com.elvotec.base.foundation.composable.widgets.RentScrollableTabRow
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.extensions.isEmptyOrZero
import com.elvotec.base.foundation.extensions.toBeds
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentH4
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Range
import com.elvotec.pdp.presentation.features.TotalCostRentData
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer
import com.elvotec.pdp.presentation.features.TotalCostRentMonthlyCard
import com.elvotec.pdp.presentation.features.TotalCostRentOneTimeCard
import com.elvotec.pdp.presentation.features.TotalCostRentAmenitySection
import com.elvotec.pdp.presentation.features.TotalCostRentPetPolicySection
import com.elvotec.pdp.presentation.features.isDogsOrCats
import com.elvotec.pdp.presentation.features.toAmenityFee
import com.elvotec.pdp.presentation.features.toSectionTitle

/**
 * Spacing steps in dp, used for gaps between card rows, card padding and the top offset of each
 * card.
 */
private const val SPACING_S = 8
private const val SPACING_12 = 12
private const val SPACING_L = 24
private const val SPACING_XL = 26

/**
 * Card styling: a thin outlined border, small rounded corners and no elevation, shared by the
 * monthly and one-time cards.
 */
private const val BORDER_WIDTH = 1
private val BorderWidth = BORDER_WIDTH.dp
private const val CORNER_RADIUS = 4
private val CardCornerRadius = CORNER_RADIUS.dp
private const val ELEVATION = 0
private val CardElevation = ELEVATION.dp

/**
 * Line height of the disclaimer text; it sits above the 16sp inline icon placeholder so the icon
 * fits inside one line.
 */
private const val DISCLAIMER_FONT_IN_SP = 18
private val DisclaimerFont = DISCLAIMER_FONT_IN_SP.sp

/**
 * Line height shared by card titles, item names and value text, keeping names and values aligned
 * when they wrap.
 */
private const val CARD_KEY_FONT_IN_SP = 24
private val CardKeyFont = CARD_KEY_FONT_IN_SP.sp

/**
 * Upper bound on the width of a value column, so a long value wraps instead of pushing its name
 * out of the row.
 */
private const val MAX_ITEM_VALUE_WIDTH = 225
private val MaxItemValueWidth = MAX_ITEM_VALUE_WIDTH.dp

/**
 * Line height for the large total amount in the card header.
 */
private const val FONT_SIZE_IN_SP = 32
private val FontSize = FONT_SIZE_IN_SP.sp

/**
 * Entry point for the section. The caller owns the expanded flag and receives toggles through
 * onExpand; onDisclaimer is called with the data's disclaimer when the info icon is tapped. A null
 * totalCostRentData is a valid input and shows a contact message in place of the tabs, cards and
 * disclaimer.
 */
@Composable
fun TotalCostRentSection(
    totalCostRentData: TotalCostRentData?,
    isExpanded: Boolean,
    onExpand: (isExpanded: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    onDisclaimer: (TotalCostRentDisclaimer) -> Unit,
) {
    // Read once here and passed down because toAmenityFee and toSectionTitle take a Context.
    val context = LocalContext.current
    ExpandableSection(
        isExpanded = isExpanded,
        onExpand = onExpand,
        modifier = modifier,
        header = {
            SectionHeaderText(
                text = stringResource(R.string.ilt_panel_title),
            )
        },
        content = {
            val isShowingEstMonthly = rememberSaveable { mutableStateOf(false) }
            val isShowingOneTime = rememberSaveable { mutableStateOf(false) }

            Column {
                // The expand flags above are created before this check and held at section level,
                // not per page, so swiping between bed tabs keeps the monthly and one-time
                // breakdowns open or closed as they were; rememberSaveable also keeps them across
                // configuration changes.
                if (totalCostRentData != null) {
                    // Only in this branch are the tabs, pager and disclaimer built; every lookup
                    // below relies on the non-null data.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Tabs are sorted ascending by bed count, so a negative key, which
                        // toBedTab labels as the all-beds tab, comes first; for keys {2, -1, 0}
                        // the tabs read all, 0 beds, 2 beds. The list index is the page index used
                        // by the tab row and pager.
                        val tabs = totalCostRentData.totalCostRent.keys.sortedBy { it }.map { beds -> TCRTab(beds, toBedTab(beds)) }
                        // selectedBeds is used as a page index into the sorted tabs, not as a
                        // bed-count key; when it is not below the tab count the pager opens on
                        // page 0, so three tabs with selectedBeds 3 start on the first tab.
                        val pagerState = rememberPagerState(
                            initialPage = if (tabs.size > totalCostRentData.selectedBeds) totalCostRentData.selectedBeds else 0,
                            pageCount = { tabs.size }
                        )
                        // The tab row and the pager take the same pagerState, and each tab label
                        // is read from the tab at that page index.
                        RentScrollableTabRow(
                            pagerState = pagerState,
                            labelText = { item -> tabs[item].text },
                            tabTestTag = "total_cost_tab_view_item",
                        )
                        // One page per tab; a page's content is driven entirely by the cost data
                        // stored under that tab's bed count.
                        HorizontalPager(
                            state = pagerState,
                        ) { page ->
                            Column(
                                verticalArrangement = Arrangement.spacedBy(SPACING_12.dp),
                            ) {
                                // Keys come from the same map, but the lookup still returns a
                                // nullable value, so both cards are guarded; a page whose entry
                                // has neither monthly nor one-time data renders empty.
                                val info = totalCostRentData.totalCostRent[tabs[page].beds]
                                // The monthly card appears only when the entry has monthly data;
                                // it receives the shared monthly expand flag.
                                info?.monthly?.let { monthly ->
                                    TCRMonthlyCard(
                                        context = context,
                                        expandedState = isShowingEstMonthly,
                                        monthly = monthly,
                                    )
                                }
                                // The one-time card likewise appears only when present and uses
                                // its own shared flag, so the two breakdowns open independently.
                                info?.oneTime?.let { oneTime ->
                                    TCROneTimeCostsCard(
                                        context = context,
                                        expandedState = isShowingOneTime,
                                        oneTimeCosts = oneTime,
                                    )
                                }
                            }
                        }
                        // The callback is remembered per onDisclaimer and data pair, so
                        // recompositions reuse one lambda instance while it still passes the
                        // current disclaimer.
                        Disclaimer(
                            disclaimer = totalCostRentData.disclaimer,
                            onDisclaimer = remember(onDisclaimer, totalCostRentData) { { onDisclaimer(totalCostRentData.disclaimer) } },
                        )
                    }
                } else {
                    // Fallback when there is no cost data at all: the section body is just this
                    // message.
                    SectionHeaderText(
                        text = stringResource(R.string.feature_total_cost_rent_contact_for_details),
                    )
                }
            }
        }
    )
}

/**
 * Shows the disclaimer sentence followed by an inline info icon that triggers onDisclaimer. The
 * icon is placed through an inline-content placeholder so it flows with the text and wraps with
 * the last word instead of sitting in a separate row.
 */
@Composable
internal fun Disclaimer(
    disclaimer: TotalCostRentDisclaimer,
    onDisclaimer: () -> Unit,
) {
    // This id links the appendInlineContent call below to its entry in the inlineContent map; the
    // two must match or the placeholder has nothing to draw.
    val disclaimerInlineId = "info_icon"
    Text(
        text = buildAnnotatedString {
            // A space separates the sentence from the icon; "[icon]" is the alternate text used
            // for the placeholder.
            append(stringResource(R.string.feature_total_cost_rent_disclaimer))
            append(" ")
            appendInlineContent(disclaimerInlineId, "[icon]")
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = SPACING_12.dp)
            .semantics { testTag = "total_cost_renting_disclaimer" },
        color = MaterialTheme.colorScheme.onSurface,
        lineHeight = DisclaimerFont,
        style = MaterialTheme.typography.rentBody4,
        inlineContent = mapOf(
            disclaimerInlineId to InlineTextContent(
                Placeholder(
                    width = 16.sp,
                    height = 16.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                )
            ) {
                // The 16sp placeholder space is always reserved, but the clickable icon is drawn
                // only when the disclaimer has content, so an empty disclaimer leaves a blank gap
                // with nothing to tap.
                if (disclaimer.isNotEmpty()) {
                    // noRippleClickable makes the icon itself the tap target, with no ripple; the
                    // content description gives it an accessible label.
                    Icon(
                        painterResource(id = R.drawable.ic_information),
                        contentDescription = stringResource(R.string.feature_total_cost_rent_disclaimer_information),
                        modifier = Modifier
                            .noRippleClickable(onDisclaimer)
                            .semantics { testTag = "tcr_more_information_icon" },
                        tint = MaterialTheme.colorScheme.tertiary,
                    )
                }
            }
        )
    )
}

/**
 * Estimated monthly cost card. The header always shows the total, or a contact-for-price text; the
 * breakdown rows are composed only while expandedState is true. Each optional part adds a divider
 * plus its row, so rows absent from the data leave no empty dividers.
 */
@Composable
internal fun TCRMonthlyCard(
    context: Context,
    expandedState: MutableState<Boolean>,
    monthly: TotalCostRentMonthlyCard,
) {
    // Same card styling as the one-time card: outlined, rounded, flat, offset from the previous
    // content by SPACING_XL.
    Card(
        modifier = Modifier.padding(top = SPACING_XL.dp),
        shape = RoundedCornerShape(CardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = CardElevation,
        ),
        border = BorderStroke(
            width = BorderWidth,
            color = MaterialTheme.colorScheme.outline,
        ),
    ) {
        // Inner column with SPACING_L between the header and every divider and row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SPACING_12.dp, vertical = SPACING_L.dp),
            verticalArrangement = Arrangement.spacedBy(SPACING_L.dp),
        ) {
            // The total depends on baseRent, not on total: a null base rent also reaches the
            // contact branch, because a null from the safe call is not equal to false.
            val estMonthlyCost = stringResource(R.string.feature_total_cost_rent_est_monthly_cost)
            // Without a usable base rent the total is not shown
            val totalValue = if (monthly.baseRent?.isEmptyOrZero() != false) {
                stringResource(R.string.feature_total_cost_rent_contact_for_price)
            } else {
                // Only reached when a base rent is present and not empty or zero; total is
                // formatted with the contact-for-price text passed to toCurrency.
                monthly.total.toCurrency(stringResource(R.string.feature_total_cost_rent_contact_for_price))
            }
            // The header receives the same MutableState that the breakdown below reads, so the
            // toggle controls this card's rows.
            CardHeader(
                title = estMonthlyCost,
                totalValue = totalValue,
                expandedState = expandedState,
            )

            // Rows below are composed only while expanded, so a collapsed card holds only the
            // header.
            if (expandedState.value) {
                // Base rent
                monthly.baseRent?.let { baseRent ->
                    var value = baseRent.toCurrency(stringResource(R.string.feature_total_cost_rent_contact_for_details))
                    // Dividers are emitted before each row, so the first one separates the header
                    // from the breakdown.
                    RentDivider()
                    val name = stringResource(R.string.feature_total_cost_rent_base_rent)
                    // A value containing a dollar sign is treated as an amount and re-wrapped with
                    // the per-month format around a fresh toCurrency result; a fallback without
                    // one, such as the contact text, is shown as it stands.
                    if (value.contains("$")) {
                        value = stringResource(
                            R.string.by_month,
                            baseRent.toCurrency(stringResource(R.string.feature_total_cost_rent_contact_for_details))
                        )
                    }
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Base Rent" },
                        name = name,
                        value = value,
                    )
                }
                // Insurance
                monthly.insurance?.let { insurance ->
                    RentDivider()
                    // Insurance text is shown exactly as given, with no per-month wording added,
                    // since no flag is passed.
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Renter Insurance" },
                        name = stringResource(R.string.feature_total_cost_rent_renter_insurance),
                        value = insurance,
                    )
                }
                // Amenity Fee
                monthly.amenityFee.value?.let {
                    // The presence check uses amenityFee.value, but the shown text comes from
                    // toAmenityFee, which formats the whole amenity section with the Context.
                    RentDivider()
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Amenity Fee" },
                        name = stringResource(R.string.feature_total_cost_rent_amenity_fee),
                        value = monthly.amenityFee.toAmenityFee(context),
                    )
                }
                // Utilities
                monthly.utilities?.let { utilities ->
                    if (utilities.isNotEmpty()) {
                        // Utilities use isEstMonthly, so a value such as "Starts at $120" gains
                        // the estimated-per-month wording, while text without a dollar sign passes
                        // through unchanged. An empty map adds nothing, not even a divider.
                        RentDivider()
                        TotalCostsSection(
                            modifier = Modifier.semantics { testTag = "Utilities" },
                            title = stringResource(R.string.feature_total_cost_rent_utilities),
                            items = utilities,
                            isEstMonthly = true,
                        )
                    }
                }
                // Pet Rents
                if (monthly.petPolicies.isNotEmpty()) {
                    // Builds title to rent-text pairs. A policy with no rent text is dropped
                    // unless it is for dogs or cats; dog and cat policies stay even with blank
                    // text, and their null value later shows the contact text. A null id, or a
                    // null title from toSectionTitle, also drops the policy. toMap keeps the last
                    // entry for a repeated title.
                    val items: Map<String, String?> =
                        monthly.petPolicies.mapNotNull { petPolicy ->
                            val title = if (petPolicy.additionalRentText.isNullOrBlank() && !petPolicy.id.isDogsOrCats()) {
                                null
                            } else {
                                petPolicy.id?.toSectionTitle(context, petPolicy.max)
                            }
                            // Pairs the title with the possibly null rent text; a null title makes
                            // mapNotNull skip this policy.
                            title?.to(petPolicy.additionalRentText)
                        }.toMap()
                    // If filtering left nothing, the whole pet rent section, divider included, is
                    // omitted.
                    if (items.isNotEmpty()) {
                        RentDivider()
                        // isMonthly adds the per-month wording to values with a dollar sign, e.g.
                        // "$350 Rent/Dog/Mo" is wrapped by the by_month format.
                        TotalCostsSection(
                            modifier = Modifier.semantics { testTag = "Pet Rent (per pet)" },
                            title = stringResource(R.string.feature_total_cost_rent_pet_rent),
                            items = items,
                            isMonthly = true,
                        )
                    }
                }
                // Parking
                monthly.parking?.let { parking ->
                    if (parking.isNotEmpty()) {
                        // Parking follows the utilities pattern but uses the per-month wording,
                        // not the estimated one; an empty map is skipped.
                        RentDivider()
                        TotalCostsSection(
                            modifier = Modifier.semantics { testTag = "Parking Fee" },
                            title = stringResource(R.string.feature_total_cost_rent_parking_fee),
                            items = parking,
                            isMonthly = true,
                        )
                    }
                }
            }
        }
    }
}

/**
 * One-time fees card. Application fee, security deposit and admin fee always appear once expanded,
 * using the contact text when the value is null; the broker fee and pet sections appear only when
 * they have data. Pet deposits and pet fees are both derived from the same petPolicies list.
 */
@Composable
internal fun TCROneTimeCostsCard(
    context: Context,
    expandedState: MutableState<Boolean>,
    oneTimeCosts: TotalCostRentOneTimeCard,
) {
    // Same card styling as the monthly card.
    Card(
        modifier = Modifier.padding(top = SPACING_XL.dp),
        shape = RoundedCornerShape(CardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = CardElevation,
        ),
        border = BorderStroke(
            width = BorderWidth,
            color = MaterialTheme.colorScheme.outline,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SPACING_12.dp, vertical = SPACING_L.dp),
            verticalArrangement = Arrangement.spacedBy(SPACING_L.dp),
        ) {
            // The header total is always formatted from total, with the contact-for-details text
            // passed to toCurrency; unlike the monthly card, nothing else decides whether a total
            // is shown.
            val estOneTimeFees = stringResource(R.string.feature_total_cost_rent_est_one_time_fees)
            CardHeader(
                title = estOneTimeFees,
                totalValue = oneTimeCosts.total.toCurrency(stringResource(R.string.feature_total_cost_rent_contact_for_details), false),
                expandedState = expandedState,
            )
            // As in the monthly card, rows exist only while this card's flag is true.
            if (expandedState.value) {
                // Application fee
                RentDivider()
                // A null fee becomes the contact text; otherwise the range is formatted by
                // toCurrency with the contact text and two flags.
                val applicationFee = oneTimeCosts.applicationFee
                if (applicationFee == null) {
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Application Fee" },
                        name = stringResource(R.string.feature_total_cost_rent_application_fee),
                        value = stringResource(R.string.feature_total_cost_rent_contact_for_details),
                    )
                } else {
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Application Fee" },
                        name = stringResource(R.string.feature_total_cost_rent_application_fee),
                        value = applicationFee.toCurrency(
                            stringResource(R.string.feature_total_cost_rent_contact_for_details),
                            false,
                            true,
                        ),
                    )
                }
                // Security deposit
                RentDivider()
                // Same null handling and formatting as the application fee.
                val securityDeposit = oneTimeCosts.securityDeposit
                if (securityDeposit == null) {
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Security Deposit" },
                        name = stringResource(R.string.feature_total_cost_rent_security_deposit),
                        value = stringResource(R.string.feature_total_cost_rent_contact_for_details),
                    )
                } else {
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Security Deposit" },
                        name = stringResource(R.string.feature_total_cost_rent_security_deposit),
                        value = securityDeposit.toCurrency(
                            stringResource(R.string.feature_total_cost_rent_contact_for_details),
                            false,
                            true,
                        ),
                    )
                }

                // Admin Fee
                RentDivider()
                // Same null handling and formatting as the two rows above.
                val adminFee = oneTimeCosts.adminFee
                if (adminFee == null) {
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Admin Fee" },
                        name = stringResource(R.string.feature_total_cost_rent_admin_fee),
                        value = stringResource(R.string.feature_total_cost_rent_contact_for_details),
                    )
                } else {
                    TotalCostsItem(
                        modifier = Modifier.semantics { testTag = "Admin Fee" },
                        name = stringResource(R.string.feature_total_cost_rent_admin_fee),
                        value = adminFee.toCurrency(
                            stringResource(R.string.feature_total_cost_rent_contact_for_details),
                            false,
                            true,
                        ),
                    )
                }

                // Broker Fee
                oneTimeCosts.brokerFee?.let { brokerFee ->
                    if (brokerFee > 0) {
                        // Only a positive broker fee is shown; null, zero or a negative value
                        // leaves neither a row nor a divider.
                        RentDivider()
                        TotalCostsItem(
                            modifier = Modifier.semantics { testTag = "Broker Fee" },
                            name = stringResource(R.string.feature_total_cost_rent_broker_fee),
                            value = brokerFee.toCurrency(),
                        )
                    }
                }

                // Pet Deposits
                if (oneTimeCosts.petPolicies.isNotEmpty()) {
                    // One deposit per distinct pet title; a missing deposit shows the contact
                    // text. Policies with a null id or null title are dropped, and repeated titles
                    // collapse, e.g. two dog policies yield one dog row holding the later policy's
                    // deposit.
                    val petDeposits: Map<String, String?> =
                        oneTimeCosts.petPolicies.mapNotNull { petPolicy ->
                            petPolicy.id?.toSectionTitle(context)?.let { title ->
                                val value = petPolicy.deposit?.toCurrency() ?: stringResource(R.string.feature_total_cost_rent_contact_for_details)
                                // Unlike the monthly pet rows, this title lookup is not given a
                                // max value.
                                title to value
                            }
                        }.toMap()
                    // The deposit section is skipped when no policy produced a title.
                    if (petDeposits.isNotEmpty()) {
                        RentDivider()
                        TotalCostsSection(
                            modifier = Modifier.semantics { testTag = "Pet Deposit" },
                            title = stringResource(R.string.feature_total_cost_rent_pet_deposit),
                            items = petDeposits,
                        )
                    }

                    // Pet Fees
                    val petFees: Map<String, String?> =
                        oneTimeCosts.petPolicies.mapNotNull { petPolicy ->
                            petPolicy.id?.toSectionTitle(context)?.let { title ->
                                val value = petPolicy.initialFee?.toCurrency(stringResource(R.string.feature_total_cost_rent_contact_for_details), false)
                                    ?: stringResource(R.string.feature_total_cost_rent_contact_for_details)
                                // Duplicate titles collapse here too, so the deposit and fee
                                // sections list the same titles in the same order.
                                title to value
                            }
                        }.toMap()
                    // Still inside the non-empty petPolicies check, so with no policies neither
                    // pet section nor their dividers appear.
                    if (petFees.isNotEmpty()) {
                        RentDivider()
                        TotalCostsSection(
                            modifier = Modifier.semantics { testTag = "Pet Fee" },
                            title = stringResource(R.string.feature_total_cost_rent_pet_fee),
                            items = petFees,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Centered header shared by both cards: title, large total and a show/hide breakdown toggle.
 * RentExpandText is given the card's MutableState, the same one the card reads to decide whether
 * its breakdown rows are composed.
 */
@Composable
private fun CardHeader(
    title: String,
    totalValue: String,
    expandedState: MutableState<Boolean>,
) {
    // Full width with centered children, so the title, total and toggle line up in the middle of
    // the card.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(SPACING_S.dp),
    ) {
        // Card title in the subheader style.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentSubheader2,
            textAlign = TextAlign.Center,
            lineHeight = CardKeyFont,
        )
        // The total line uses the larger H4 style and its own taller line height.
        Text(
            text = totalValue,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentH4,
            textAlign = TextAlign.Center,
            lineHeight = FontSize,
        )
        // The toggle text switches between the show and hide breakdown strings, tinted with the
        // tertiary color and drawn with a chevron.
        RentExpandText(
            collapsedTextRes = R.string.feature_total_cost_rent_show_breakdown,
            expandedTextRes = R.string.feature_total_cost_rent_hide_breakdown,
            expandedState = expandedState,
            textColor = MaterialTheme.colorScheme.tertiary,
            textStyle = MaterialTheme.typography.rentSubheader2,
            showChevron = true,
            modifier = Modifier
                .semantics { testTag = "total_cost_renting_breakdown_toggle" }
        )
    }
}

/**
 * Grouped block: a heading row followed by one indented sub-row per map entry, in the map's
 * iteration order. A null entry value becomes the contact-for-details text; the monthly flags are
 * forwarded so each sub-value gets the matching suffix.
 */
@Composable
private fun TotalCostsSection(
    modifier: Modifier,
    title: String,
    items: Map<String, String?>,
    isMonthly: Boolean = false,
    isEstMonthly: Boolean = false,
) {
    // The caller's modifier, carrying the section test tag, applies to the whole group, not just
    // the heading.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(SPACING_12.dp),
    ) {
        // The heading is a TotalCostsItem with the default blank value, so it renders only the
        // name and no value column.
        TotalCostsItem(
            modifier = Modifier,
            name = title,
        )
        // Each entry becomes one sub-row; an empty map gives a heading with no rows, though
        // callers skip empty maps before getting here.
        items.forEach { item ->
            TotalCostsSubItem(
                name = item.key,
                value = item.value ?: stringResource(R.string.feature_total_cost_rent_contact_for_details),
                isMonthly = isMonthly,
                isEstMonthly = isEstMonthly,
            )
        }
    }
}

/**
 * Single row with a name on the left and an optional value on the right. The name takes all
 * remaining width through weight(1f), and the value is capped at MaxItemValueWidth; a blank value
 * drops the value text entirely, which is how section headings are drawn.
 */
@Composable
private fun TotalCostsItem(
    modifier: Modifier,
    name: String,
    value: String = "",
    isMonthly: Boolean = false,
    isEstMonthly: Boolean = false,
    isYearly: Boolean = false,
) {
    // Top alignment keeps the first lines of name and value level when either wraps to several
    // lines.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SPACING_S.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentSubheader2,
            textAlign = TextAlign.Start,
            lineHeight = CardKeyFont,
        )
        // Blank, not just empty, counts as absent here, so whitespace-only values also hide the
        // value column.
        if (value.isNotBlank()) {
            TCRValueText(
                value = value,
                modifier = Modifier.widthIn(max = MaxItemValueWidth),
                isMonthly = isMonthly,
                isEstMonthly = isEstMonthly,
                isYearly = isYearly,
            )
        }
    }
}

/**
 * Indented row inside a section: same layout as TotalCostsItem but in body style, shifted by
 * SPACING_S, and it always shows its value, since TotalCostsSection substitutes the contact text
 * for null.
 */
@Composable
private fun TotalCostsSubItem(
    name: String,
    value: String,
    isMonthly: Boolean = false,
    isEstMonthly: Boolean = false,
    isYearly: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = SPACING_S.dp),
        horizontalArrangement = Arrangement.spacedBy(SPACING_S.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Sub-item names use the body style rather than the subheader style used for top-level
        // names.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentBody2,
            textAlign = TextAlign.Start,
            lineHeight = CardKeyFont,
        )
        // The value always renders here, even when blank, unlike in TotalCostsItem.
        TCRValueText(
            value = value,
            modifier = Modifier.widthIn(max = MaxItemValueWidth),
            isMonthly = isMonthly,
            isEstMonthly = isEstMonthly,
            isYearly = isYearly,
        )
    }
}

/**
 * Right-aligned value text with an optional period suffix. Flags are checked in a fixed order, and
 * only the first true one applies: monthly, then estimated monthly, then estimate, then yearly.
 * Whatever the flag, only text containing a dollar sign is wrapped, so fallback text such as the
 * contact message passes through unchanged.
 */
@Composable
fun TCRValueText(
    value: String,
    modifier: Modifier = Modifier,
    isMonthly: Boolean = false,
    isEstMonthly: Boolean = false,
    isEst: Boolean = false,
    isYearly: Boolean = false,
) {
    // Example: with isMonthly, "$75 Rent/Car/Mo" is passed as the argument of the by_month format,
    // while a value without a dollar sign is returned as is, even if isEstMonthly is also true.
    val textValue = if (isMonthly) {
        if (!value.contains("$")) value else stringResource(R.string.by_month, value)
    } else if (isEstMonthly) {
        if (!value.contains("$")) value else stringResource(R.string.feature_total_cost_rent_est_by_month, value)
    } else if (isEst) {
        if (!value.contains("$")) value else stringResource(R.string.feature_total_cost_rent_est, value)
    } else if (isYearly) {
        if (!value.contains("$")) value else stringResource(R.string.feature_total_cost_rent_by_year, value)
    } else {
        // No flag set: the value is shown exactly as given.
        value
    }
    // TextAlign.End keeps values against the right edge of their capped width.
    Text(
        text = textValue,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.rentBody2,
        textAlign = TextAlign.End,
        lineHeight = CardKeyFont,
    )
}

/**
 * Tab label for a bed count: a negative count means the all-beds tab, and any other count,
 * including zero, goes through toBeds. It is composable only because it reads a string resource.
 */
@Composable
private fun toBedTab(beds: Int): String {
    return if (beds < 0) {
        stringResource(R.string.feature_total_cost_rent_all)
    } else {
        beds.toBeds()
    }
}

/**
 * Monthly card preview. The expand state is a plain mutableStateOf set to false, so it renders the
 * header only; set it to true to see the breakdown rows, including the dog, cat and pets rent rows
 * built from the pet policies.
 */
@Preview(device = "id:pixel_5")
@Composable
private fun TCRMonthlyCardPreview() {
    PreviewAppTheme {
        TCRMonthlyCard(
            context = LocalContext.current,
            expandedState = mutableStateOf(false),
            monthly = TotalCostRentMonthlyCard(
                total = Range(1565.0, 1912.5),
                baseRent = Range(1150.0, 1375.0),
                insurance = "Estimated $25",
                amenityFee = TotalCostRentAmenitySection("\$99", isMonthly = true),
                utilities = mapOf("Water & Sewer" to "Starts at $120"),
                parking = mapOf("Parking" to "$75 Rent/Car/Mo"),
                petPolicies = listOf(
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.DOGS_ALLOWED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Dog/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.CATS_ALLOWED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "Starts at $350.00 monthly",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.PETS_ACCEPTED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                )
            )
        )
    }
}

/**
 * One-time card preview, also collapsed at first. Its pet list repeats the dog, bird and fish
 * policies, which shows how toMap collapses repeated titles into a single deposit row and a single
 * fee row per title, and its positive broker fee makes the broker row appear.
 */
@Preview
@Composable
private fun TCROneTimeCostsCardPreview() {
    PreviewAppTheme {
        TCROneTimeCostsCard(
            context = LocalContext.current,
            expandedState = mutableStateOf(false),
            oneTimeCosts = TotalCostRentOneTimeCard(
                total = Range(1750.0, 2375.0),
                applicationFee = Range(50.0, 50.0),
                securityDeposit = Range(500.0, 500.0),
                adminFee = Range(200.0, 200.0),
                brokerFee = 375,
                petPolicies = listOf(
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.DOGS_ALLOWED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Dog/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.CATS_ALLOWED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "Starts at $350.00 monthly",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.DOGS_ALLOWED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.DOGS_ALLOWED,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.BIRDS,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.BIRDS,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.FISH,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                    TotalCostRentPetPolicySection(
                        id = PetPolicyIds.FISH,
                        deposit = 100.0,
                        initialFee = Range(250.0, 300.0),
                        additionalRentText = "$350 Rent/Pet/Mo",
                    ),
                ),
            )
        )
    }
}
