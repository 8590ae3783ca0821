/*
 * Renders a bottom sheet for one floor plan, or for one of its units when a unit is passed,
 * together with a fees calculator screen it can navigate to. FloorPlanGallery hosts a
 * two-destination nav graph: the floor-plan destination sorts the units and hands everything to
 * FloorPlan, and the calculator destination is registered by tcrCalculator with a view model keyed
 * by the listing id. FloorPlan stacks the details header, image gallery, specials list, unit table
 * and amenity grid in a scrolling column above a fixed CTA footer. The fees link in the header is
 * the only path from the first destination to the calculator, and navigating up returns to it.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.datadog.android.compose.NavigationViewTrackingEffect
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.features.FeesMayApplyLink
import com.elvotec.base.foundation.composable.features.PriceDropBadge
import com.elvotec.base.foundation.composable.features.TotalPrice
import com.elvotec.base.foundation.composable.widgets.CTAFooter
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SlideAnimatedNavHost
import com.elvotec.base.foundation.extensions.currencyToDoubleOrNull
import com.elvotec.base.foundation.extensions.startOfDay
import com.elvotec.base.foundation.extensions.toBaths
import com.elvotec.base.foundation.extensions.toBeds
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH4
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentLegal
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Coupon
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.PropertyTotalPriceType
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.Restrictions
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.pdp.presentation.TCRCalculatorViewModel
import com.elvotec.pdp.presentation.features.SpecialsData
import com.elvotec.pdp.presentation.features.TCRCalculatorRoute
import com.elvotec.pdp.ui.features.AmenityIcon
import com.elvotec.pdp.ui.features.getAmenityIconResId
import com.elvotec.pdp.ui.features.dialogs.calculator.tcrCalculator
import com.elvotec.pdp.ui.features.dialogs.floorplan.FloorPlanUnitList
import com.elvotec.pdp.ui.features.dialogs.floorplan.getAvailableText
import java.time.LocalDateTime
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun FloorPlanGallery(
    listingId: String,
    floorPlan: FloorPlan,
    ctas: Map<CTAType, CTAData>,
    onCloseClick: () -> Unit,
    specialsData: SpecialsData,
    showTCRCalculator: Boolean,
    totalPriceType: PropertyTotalPriceType,
    unit: FloorPlanUnit? = null,
    isOptimizedFloorPlansEnabled: Boolean,
) {
    val navController = rememberNavController()
    // Screen-view tracking is attached to this local controller, and route arguments are left out
    // of what gets reported.
    NavigationViewTrackingEffect(navController, trackArguments = false)
    // The calculator view model is resolved here, outside the nav graph, and is parameterised with
    // listingId; only the calculator destination consumes it.
    val model = koinInject<TCRCalculatorViewModel> { parametersOf(listingId) }
    SlideAnimatedNavHost(
        navController = navController,
        startDestination = FloorPlanRoute.FloorPlan.route
    ) {
        composable(route = FloorPlanRoute.FloorPlan.route) {
            // Keyed on the controller, the click lambda keeps the same instance across
            // recompositions while the controller is unchanged.
            val onCalculatorClick = remember(navController) {
                {
                    navController.navigate(TCRCalculatorRoute.Calculator.route)
                }
            }
            // sortedUnits is not remembered, so it re-sorts and re-reads the current time on every
            // recomposition of this destination.
            FloorPlan(
                floorPlan = sortedUnits(floorPlan),
                ctas = ctas,
                onCloseClick = onCloseClick,
                specialsData = specialsData,
                showTCRCalculator = showTCRCalculator,
                totalPriceType = totalPriceType,
                openFeesCalculator = onCalculatorClick,
                unit = unit,
                isOptimizedFloorPlansEnabled = isOptimizedFloorPlansEnabled
            )
        }
        // The last lambda pops the calculator and returns to the floor-plan destination;
        // onCloseClick is also passed so the sheet can be dismissed from the calculator.
        tcrCalculator(navController, model, onCloseClick) {
            navController.navigateUp()
        }
    }
}

@Composable
private fun FloorPlan(
    floorPlan: FloorPlan,
    ctas: Map<CTAType, CTAData>,
    onCloseClick: () -> Unit,
    specialsData: SpecialsData,
    showTCRCalculator: Boolean,
    totalPriceType: PropertyTotalPriceType,
    openFeesCalculator: () -> Unit,
    unit: FloorPlanUnit?,
    isOptimizedFloorPlansEnabled: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar gets an empty title; the plan or unit name is shown in the details block
        // instead.
        BottomSheetTopBar(title = "", onClose = onCloseClick)
        // weight(1f) gives the scrolling content all height left over after the top bar and
        // footer, so the CTA footer stays pinned at the bottom while this part scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val contentModifier = Modifier.padding(horizontal = 16.dp)
            // In unit mode the heading and price come from the unit, but beds, baths, deposit,
            // price drop and square footage always come from the floor plan. For price, unit rent
            // wins, then the plan's minimum price; if both are null, price is null and
            // FloorPlanDetails falls back to the contact-for-price text.
            FloorPlanDetails(
                bathCount = floorPlan.bathCount,
                bedCount = floorPlan.bedCount,
                deposit = floorPlan.deposit,
                name = unit?.unitId ?: floorPlan.name,
                price = unit?.rent?.toCurrency()
                    ?: floorPlan.priceRange?.min?.toCurrency(includeCentsInWhole = true),
                priceDrop = floorPlan.priceDrop,
                sqftRange = floorPlan.sqFtRange,
                modifier = contentModifier,
                showTCRCalculator = showTCRCalculator,
                totalPriceType = totalPriceType,
                isOptimizedFloorPlansEnabled = isOptimizedFloorPlansEnabled,
                openFeesCalculator = openFeesCalculator
            )
            FloorPlanUnitDataImageGallery(
                floorPlan = floorPlan,
                modifier = Modifier
            )
            // Specials are assembled during composition because building the list reads string
            // resources; the section is skipped entirely when nothing survives the filters.
            val specialsList = buildSpecialCouponDataList(floorPlan, specialsData)
            if (specialsList.isNotEmpty()) {
                FloorPlanSpecialsView(
                    items = specialsList,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    sectionTitle = specialsData.title
                )
            }
            // The unit table appears only when the whole floor plan is shown, never when a single
            // unit was passed in.
            if (unit == null) {
                if (floorPlan.units.isNotEmpty()) {
                    FloorPlanUnitsTable(
                        units = floorPlan.units,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
            }
            // Blank amenity names are dropped before the emptiness check, so a list of only blanks
            // hides the divider and section; the survivors are sorted with natural String
            // ordering, which is case-sensitive.
            val amenities = floorPlan.amenities.filter { it.isNotBlank() }
            if (amenities.isNotEmpty()) {
                RentDivider()
                FloorPlanAmenities(
                    amenities = amenities.sorted()
                )
            }
            // This spacer adds to the 32dp spacedBy gap, leaving extra room above the footer.
            Spacer(modifier = Modifier.height(32.dp))
        }
        CTAFooter(
            ctas = ctas,
            breadcrumb = TrackingBreadcrumb.PDP_FLOORPLAN_FOOTER,
            elevation = 20.dp
        )
    }
}

/**
 * Builds the entries in a fixed order: the specials message, then the floor-plan coupon, then one
 * entry per unit coupon. A blank or null text never yields an entry. The floor-plan coupon is kept
 * only if isUniqueAmong accepts it against the specials message. Each unit coupon is checked only
 * against the floor-plan coupon text and the specials message, so equal texts on several units
 * each produce their own entry. Composable because it calls stringResource.
 */
@Composable
private fun buildSpecialCouponDataList(
    floorPlan: FloorPlan,
    specialsData: SpecialsData,
): List<SpecialCouponData> = buildList {
    // takeIf turns a blank message into null, so a whitespace-only message adds nothing.
    specialsData.specialsMessage?.takeIf { it.isNotBlank() }?.let {
        add(SpecialCouponData(couponContent = it))
    }
    floorPlan.coupon?.let { coupon ->
        if (coupon.displayText.isNullOrBlank().not() && (coupon.isUniqueAmong(listOf(specialsData.specialsMessage)))) {
            add(
                SpecialCouponData(
                    couponContent = coupon.displayText.orEmpty(),
                    couponExpireDate = coupon.expirationDate?.formatCouponExpiration(),
                )
            )
        }
    }
    floorPlan.units.forEach { unit ->
        val unitCoupon = unit.coupon
        if (unitCoupon != null && unitCoupon.displayText.isNullOrBlank().not()) {
            // This list uses the floor-plan coupon text even when that coupon was not added above,
            // so a unit coupon repeating it is still left out.
            val existingNames = listOf(floorPlan.coupon?.displayText, specialsData.specialsMessage)
            if (unitCoupon.isUniqueAmong(existingNames)) {
                add(
                    SpecialCouponData(
                        couponContent = unitCoupon.displayText.orEmpty(),
                        couponTitle = stringResource(R.string.unit_number, unit.unitId.orEmpty()),
                        couponExpireDate = unitCoupon.expirationDate?.formatCouponExpiration(),
                    )
                )
            }
        }
    }
}

/**
 * Lays out amenities two per row under a heading; order and filtering are up to the caller.
 */
@Composable
internal fun FloorPlanAmenities(
    amenities: List<String>,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.semantics {
                // Test tag used to find the amenities heading in UI tests.
                testTag = "floor_plan_modal_amenities_title"
            },
            text = stringResource(R.string.amenities),
            style = MaterialTheme.typography.rentH7,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 24.sp,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // chunked(2) splits the list into rows of two. For example, six amenities give three full
        // rows, and five give two full rows plus one row with a single item.
        amenities.chunked(2).forEach { rowAmenities ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                rowAmenities.forEach {
                    AmenityComponent(it)
                }
            }
        }
    }
}

/**
 * Needs a RowScope receiver so weight(1f) can split the row evenly; when a row holds a single
 * amenity, that one weighted child takes the whole width.
 */
@Composable
private fun RowScope.AmenityComponent(amenity: String) {
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon is looked up from the amenity text itself, so the displayed name also drives
        // which icon is chosen.
        AmenityIcon(getAmenityIconResId(amenity), amenity)
        SectionParagraphText(text = amenity)
    }
}

/**
 * Shows optional name, price with drop badge, a one-line summary and, when enabled, a fees link.
 * Any null input simply drops its piece, except price, which falls back to a resource string.
 */
@Composable
private fun FloorPlanDetails(
    bathCount: Int?,
    bedCount: Int?,
    deposit: Double?,
    name: String?,
    price: String?,
    priceDrop: Int?,
    sqftRange: Range?,
    modifier: Modifier = Modifier,
    showTCRCalculator: Boolean,
    totalPriceType: PropertyTotalPriceType,
    isOptimizedFloorPlansEnabled: Boolean,
    openFeesCalculator: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        name?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.rentBody2
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = price ?: stringResource(R.string.contact_for_price),
                style = MaterialTheme.typography.rentH4,
            )
            priceDrop?.let { PriceDropBadge(it) }
        }
        // listOfNotNull removes missing parts before joining; for example, with bedCount and
        // deposit null only the bath and square-footage texts are joined. The separator is two
        // spaces when the optimized flag is on, otherwise a comma and space, and maxLines = 1 cuts
        // off a summary that is too long.
        Text(
            text = listOfNotNull(
                bedCount?.toBeds(),
                bathCount?.toBaths(),
                toSqft(sqftRange),
                deposit?.toCurrency()?.let { stringResource(R.string.floor_plan_deposit, it) }
            ).joinToString(
                separator = if (isOptimizedFloorPlansEnabled) "  " else ", "
            ),
            maxLines = 1,
            style = MaterialTheme.typography.rentBody2
        )
        // Both branches call the same openFeesCalculator callback; only TOTAL_PRICE gets the
        // total-cost wording, and every other price type gets the fees-may-apply wording.
        if (showTCRCalculator) {
            when (totalPriceType) {
                PropertyTotalPriceType.TOTAL_PRICE -> {
                    TotalPrice(
                        onClick = openFeesCalculator,
                        modifier = Modifier.padding(top = 16.dp),
                        text = stringResource(R.string.total_cost_view_breakdown),
                        textStyle = MaterialTheme.typography.rentSubheader2,
                        lineHeight = 24.sp,
                        color = MaterialTheme.colorScheme.tertiary,
                    )
                }

                else -> {
                    FeesMayApplyLink(
                        modifier = Modifier.padding(top = 16.dp),
                        textStyle = MaterialTheme.typography.rentSubheader2,
                        lineHeight = 24.sp,
                        color = MaterialTheme.colorScheme.tertiary,
                        text = stringResource(R.string.fees_may_apply_view_breakdown),
                        onClick = openFeesCalculator
                    )
                }
            }
        }
    }
}

/**
 * Shows an availability heading, a thick divider, the unit rows and a legal disclaimer for the
 * given units; callers only use it with a non-empty list.
 */
@Composable
private fun FloorPlanUnitsTable(units: List<FloorPlanUnit>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = units.getAvailableText(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentSubheader2,
        )
        Spacer(modifier = Modifier.height(16.dp))
        HorizontalDivider(
            thickness = 3.dp,
            color = MaterialTheme.colorScheme.onSurface,
        )
        // The trailing lambda is empty, so no action is attached to the unit rows here.
        FloorPlanUnitList(units = units) {}
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.floor_plans_unit_disclaimer),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentLegal
        )
    }
}

/**
 * Whole-plan preview: unit is null, so the units table is shown, and the specials message plus the
 * floor-plan and unit coupon texts feed the specials section.
 */
@Preview(showBackground = true)
@Composable
private fun FloorPlanGalleryPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>
) {
    PreviewAppTheme(flow) {
        // Previews call FloorPlan directly and skip sortedUnits, so units keep their declared
        // order.
        FloorPlan(
            floorPlan = FLOOR_PLAN,
            onCloseClick = {},
            ctas = mapOf(),
            specialsData = SpecialsData(
                title = "Specials and Coupons",
                specialsMessage = "2 months free!",
                coupons = listOf(COUPON)
            ),
            showTCRCalculator = true,
            totalPriceType = PropertyTotalPriceType.FEES_MAY_APPLY,
            openFeesCalculator = {},
            unit = null,
            isOptimizedFloorPlansEnabled = false
        )
    }
}

/**
 * Single-unit preview: the heading and price come from unit 302 and its rent, and the units table
 * is hidden. The specials message is left out, so the coupon checks run without it.
 */
@Preview(showBackground = true)
@Composable
private fun FloorPlanUnitGalleryPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>
) {
    PreviewAppTheme(flow) {
        FloorPlan(
            floorPlan = FLOOR_PLAN.copy(coupon = COUPON),
            onCloseClick = {},
            ctas = mapOf(),
            specialsData = SpecialsData(
                title = "Specials and Coupons",
                coupons = listOf(COUPON)
            ),
            showTCRCalculator = true,
            totalPriceType = PropertyTotalPriceType.FEES_MAY_APPLY,
            openFeesCalculator = {},
            unit = FloorPlanUnit(
                unitId = "302",
                rent = "$1,312",
                coupon = COUPON.copy(displayText = "Neighborhood specific coupon"),
                dateAvailable = LocalDateTime.of(1970, 1, 2, 0, 0),
                isAvailable = true
            ),
            isOptimizedFloorPlansEnabled = false
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AmenitiesPreview(
    @PreviewParameter(DarkModeProvider::class) flow: StateFlow<AppTheme>
) {
    PreviewAppTheme(flow) {
        FloorPlanAmenities(
            amenities = listOf("Balcony", "Air Conditioning", "Pool", "Gym", "Pet Friendly", "Parking")
        )
    }
}

/**
 * Sample data for the previews: three units, only one of which sets a coupon text, plus a
 * floor-plan coupon and matching min and max price.
 */
private val FLOOR_PLAN = FloorPlan(
    name = "Floor Plan Name",
    bathCount = 1,
    bedCount = 0,
    units = listOf(
        FloorPlanUnit(
            rent = "$955",
            unitId = "302",
            isAvailable = true,
            coupon = Coupon(restrictions = Restrictions()),
            dateAvailable = LocalDateTime.of(1970, 1, 1, 0, 0)
        ),
        FloorPlanUnit(
            rent = "$1,312",
            unitId = "306",
            isAvailable = true,
            coupon = Coupon(displayText = "Neighborhood specific coupon", restrictions = Restrictions()),
            dateAvailable = LocalDateTime.of(1970, 1, 1, 0, 0)
        ),
        FloorPlanUnit(
            rent = "$1,359",
            unitId = "259",
            isAvailable = true,
            coupon = Coupon(restrictions = Restrictions()),
            dateAvailable = LocalDateTime.of(1970, 1, 1, 0, 0)
        ),
    ),
    sqFtRange = Range(min = 421.0, max = 917.0),
    priceRange = Range(min = 1326.0, max = 1326.0),
    coupon = Coupon(displayText = "This is a property specials", restrictions = Restrictions()),
)

/**
 * Coupon with only restrictions set, shared by the previews.
 */
private val COUPON = Coupon(restrictions = Restrictions())

// Units without a date that are marked available count as available from today; sorted by date, then rent.
private fun sortedUnits(floorPlan: FloorPlan) = floorPlan.copy(
    units = floorPlan.units.map {
        // The inner it is the Boolean isAvailable. A unit with an explicit date keeps it; with no
        // date, true maps to the start of today, while false or null leaves the date null.
        val calculatedDateAvailable = it.dateAvailable ?: it.isAvailable?.let { if (it) startOfDay(LocalDateTime.now()) else null }
        // Only dateAvailable is replaced; every other unit field is carried over by copy. In
        // compareBy, null values sort before non-null ones, so undated units come first. Ties on
        // date are broken by parsed rent, and null or unparseable rent sorts before any number.
        // For example, units dated today with rents $955 and $1,312 come out in that order.
        it.copy(dateAvailable = calculatedDateAvailable)
    }.sortedWith(
        compareBy(
            { it.dateAvailable },
            { it.rent?.currencyToDoubleOrNull() }
        )
    )
)
