/*
 * Supplies the dark-theme value for every color token in BaseComponentColor, as one singleton
 * whose properties are fixed Compose colors. Each value is a 32-bit ARGB literal, and the leading
 * FF byte makes each one fully opaque. Tokens that share a value are still separate literals, so
 * editing one never updates another, and matching tokens must be kept in step by hand.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object it is created once, on first access, and then shared. All properties are
 * vals, so this palette cannot change at runtime, and switching palettes means supplying a
 * different BaseComponentColor implementation.
 */
object DarkComponentColor : BaseComponentColor {
    /**
     * This dark grey 0xFF373839 is reused by chipBackground,
     * floorPlanPagerPillUnselectedBackground, locationSearchBarOutline,
     * mapMarkerBackgroundCallout, pdpSummaryDivider, aiGeneratedBackground,
     * specialsSectionVar2Background and photoCategorySelectedBackground.
     */
    override val bottomBarBackground: Color = Color(0xFF373839)
    override val bottomBarDefaultItem: Color = Color(0xFFE5E5E8)
    override val bottomBarSelectedItem: Color = Color(0xFF7E93FB)
    /**
     * The pressed value 0xFF7E93FB differs from the enabled background 0xFFADBBFF below, so a
     * press shows as a darker accent. It equals bottomBarSelectedItem and cardIconForeground.
     */
    override val buttonPrimaryPressedBackground: Color = Color(0xFF7E93FB)
    /**
     * 0xFFADBBFF is the most reused accent here. It also serves the collapsible toggles, the
     * selected pager pill, the empty save icon, navigation buttons, selected selection controls
     * and the medium school rating.
     */
    override val buttonPrimaryEnabledBackground: Color = Color(0xFFADBBFF)
    override val buttonPrimaryEnabledForeground: Color = Color(0xFF000000)
    override val buttonSecondaryEnabledBackground: Color = Color(0xFFE7EBFF)
    override val buttonSecondaryEnabledForeground: Color = Color(0xFF000000)
    override val cardIconForeground: Color = Color(0xFF7E93FB)
    override val chipBackground: Color = Color(0xFF373839)
    override val chipForeground: Color = Color(0xFFE5E5E8)
    /**
     * The collapsed and expanded states mirror each other. Collapsed uses a 0xFF17181C body with a
     * 0xFFADBBFF toggle, and expanded swaps these to a 0xFFADBBFF body with a 0xFF17181C toggle.
     * The toggle foregrounds flip the same way, so all four pairs must change together to keep the
     * swap.
     */
    override val collapsibleSectionCollapsedBackground: Color = Color(0xFF17181C)
    override val collapsibleSectionCollapsedForeground: Color = Color(0xFFFFFFFF)
    override val collapsibleSectionCollapsedToggleBackground: Color = Color(0xFFADBBFF)
    override val collapsibleSectionCollapsedToggleForeground: Color = Color(0xFF17181C)
    override val collapsibleSectionExpandedBackground: Color = Color(0xFFADBBFF)
    override val collapsibleSectionExpandedForeground: Color = Color(0xFF000000)
    override val collapsibleSectionExpandedToggleBackground: Color = Color(0xFF17181C)
    override val collapsibleSectionExpandedToggleForeground: Color = Color(0xFFADBBFF)
    override val floorPlanPriceDropBadge: Color = Color(0xFF2CA9B4)
    override val floorPlanUnitAvailableButtonForeground: Color = Color(0xFF000000)
    override val floorPlanUnitAvailableButtonBackground: Color = Color(0xFFE7EBFF)
    override val floorPlanPagerPillSelectedForeground: Color = Color(0xFF000000)
    override val floorPlanPagerPillSelectedBackground: Color = Color(0xFFADBBFF)
    override val floorPlanPagerPillUnselectedForeground: Color = Color(0xFFFFFFFF)
    override val floorPlanPagerPillUnselectedBackground: Color = Color(0xFF373839)
    override val floorPlanDialogToggleDivider: Color = Color(0xFFBEBEC4)
    override val saveIconEmpty: Color = Color(0xFFADBBFF)
    override val saveIconFilled: Color = Color(0xFFFF7D88)
    override val homeFeedDealsBackground: Color = Color(0xFF157E88)
    override val homeFeedDealsForeground: Color = Color(0xFFFFFFFF)
    override val homeFeedPriceDropBackground: Color = Color(0xFFBB0011)
    override val homeFeedPriceDropForeground: Color = Color(0xFFFFFFFF)
    override val listingCardTotalFeesIncluded: Color = Color(0xFF2CA9B4)
    override val locationSearchBarOutline: Color = Color(0xFF373839)
    override val locationSearchItemIconForeground: Color = Color(0xFFADBBFF)
    override val mapCardTextColor: Color = Color(0xFFFFFFFF)
    /**
     * Only the background tells the three marker states apart: default 0xFF8D4BDF, seen 0xFF582797
     * and callout 0xFF373839. Text is white in all three, and the deal icon is 0xFFC1E27E in all
     * three.
     */
    override val mapMarkerBackgroundDefault: Color = Color(0xFF8D4BDF)
    override val mapMarkerBackgroundCallout: Color = Color(0xFF373839)
    override val mapMarkerBackgroundSeen: Color = Color(0xFF582797)
    override val mapMarkerTextDefault: Color = Color(0xFFFFFFFF)
    override val mapMarkerTextCallout: Color = Color(0xFFFFFFFF)
    override val mapMarkerTextSeen: Color = Color(0xFFFFFFFF)
    override val mapMarkerDealIconDefault: Color = Color(0xFFC1E27E)
    override val mapMarkerDealIconCallout: Color = Color(0xFFC1E27E)
    override val mapMarkerDealIconSeen: Color = Color(0xFFC1E27E)
    override val mapMarkerBorder: Color = Color(0xFFFFFFFF)
    override val navigationBarBackground: Color = Color(0xFF000000)
    override val navigationBarForeground: Color = Color(0xFFFFFFFF)
    override val navigationBarButton: Color = Color(0xFFADBBFF)
    override val navigationBarButtonBadgeBackground: Color = Color(0xFFE7EBFF)
    override val navigationBarButtonBadgeForeground: Color = Color(0xFF061558)
    override val navigationBarAlternateBackground: Color = Color(0xFF17181C)
    override val navigationBarAlternateForeground: Color = Color(0xFFFFFFFF)
    override val navigationBarAlternateButton: Color = Color(0xFFADBBFF)
    override val pdpSummaryRating: Color = Color(0xFFBEBEC4)
    override val pdpSummaryDivider: Color = Color(0xFF373839)
    override val selectionControlSelected: Color = Color(0xFFADBBFF)
    override val selectionControlDefault: Color = Color(0xFF58585A)
    /**
     * The rating backgrounds step from 0xFF4561EC for high through 0xFFADBBFF for medium to
     * 0xFFE7EBFF for low, with 0xFF58585A for none. The foreground is white on the high and none
     * backgrounds, and 0xFF22389C on the lighter medium and low ones.
     */
    override val schoolRatingHighBackground: Color = Color(0xFF4561EC)
    override val schoolRatingHighForeground: Color = Color(0xFFFFFFFF)
    override val schoolRatingMediumBackground: Color = Color(0xFFADBBFF)
    override val schoolRatingMediumForeground: Color = Color(0xFF22389C)
    override val schoolRatingLowBackground: Color = Color(0xFFE7EBFF)
    override val schoolRatingLowForeground: Color = Color(0xFF22389C)
    override val schoolRatingNoneBackground: Color = Color(0xFF58585A)
    override val schoolRatingNoneForeground: Color = Color(0xFFFFFFFF)
    override val splashBackground: Color = Color(0xFF000000)
    override val aiGeneratedBackground: Color = Color(0xFF373839)
    override val onAiGeneratedForeground: Color = Color(0xFFDBBFFF)
    override val tooltipBackground: Color = Color(0xFF58585A)
    override val tooltipForeground: Color = Color(0xFFFFFFFF)
    override val specialDealForeground: Color = Color(0xFF000000)
    override val specialDealBackground: Color = Color(0xFFC1E27E)
    override val specialsSectionVar1TitleBackground: Color = Color(0xFFC1E27E)
    override val specialsSectionVar1TitleForeground: Color = Color(0xFF000000)
    override val specialsSectionVar2Background: Color = Color(0xFF373839)
    override val specialsSectionVar2Outline: Color = Color(0xFFC1E27E)
    override val listingCardEnhancementSaveIconFilled: Color = Color(0xFFD03661)
    override val listingCardEnhancementPressedOverlay: Color = Color(0xFF000000)
    override val dealCouponIcon: Color = Color(0xFFC1E27E)
    override val mediaPillBackground: Color = Color(0xFF17181C)
    override val mediaPillForeground: Color = Color(0xFFFFFFFF)
    override val photoCategoryRowBackground: Color = Color(0xFF17181C)
    override val photoCategorySelectedBackground: Color = Color(0xFF373839)
    override val photoCategorySelectedForeground: Color = Color(0xFFFFFFFF)
    override val photoCategoryUnselectedForeground: Color = Color(0xFFE5E5E8)
    override val onboardingProgressBarRemaining: Color = Color(0xFFE5E5E8)
    /**
     * Both scroll states get the same white here, so this palette gives no visible difference
     * between them.
     */
    override val detailsToolbarForegroundScrolled: Color = Color(0xFFFFFFFF)
    override val detailsToolbarForegroundUnscrolled: Color = Color(0xFFFFFFFF)
}
