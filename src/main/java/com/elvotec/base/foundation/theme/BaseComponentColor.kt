/*
 * Declares component-level colors: one interface of read-only Compose Color properties, each tied
 * to a specific UI element rather than a generic theme slot. Every implementation must supply
 * every property, so a member added here must be defined in each implementing type. Most roles
 * come in background and foreground pairs. Elements with states, such as buttons, pager pills,
 * collapsible sections and map markers, get one property per state.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.ui.graphics.Color

/**
 * The properties are vals with no defaults, so an implementation may return a fixed value or
 * compute one on each read.
 */
interface BaseComponentColor {
    val onboardingProgressBarRemaining: Color
    val listingCardTotalFeesIncluded: Color
    val saveIconEmpty: Color
    val saveIconFilled: Color
    val mediaPillBackground: Color
    val mediaPillForeground: Color
    val cardIconForeground: Color
    val navigationBarBackground: Color
    val navigationBarForeground: Color
    val navigationBarButton: Color
    /**
     * The scrolled toolbar foreground is a separate role from detailsToolbarForegroundUnscrolled,
     * which is declared further down, so the two states can differ.
     */
    val detailsToolbarForegroundScrolled: Color
    val onAiGeneratedForeground: Color
    val aiGeneratedBackground: Color
    val selectionControlDefault: Color
    val selectionControlSelected: Color
    val detailsToolbarForegroundUnscrolled: Color
    val locationSearchBarOutline: Color
    val specialDealBackground: Color
    val specialDealForeground: Color
    val listingCardEnhancementSaveIconFilled: Color
    val listingCardEnhancementPressedOverlay: Color
    /**
     * Collapsible sections split colors by state and by part: the section body and its toggle each
     * get a background and a foreground for both collapsed and expanded, eight roles in total.
     */
    val collapsibleSectionCollapsedBackground: Color
    val collapsibleSectionCollapsedForeground: Color
    val collapsibleSectionExpandedBackground: Color
    val collapsibleSectionExpandedForeground: Color
    val collapsibleSectionCollapsedToggleBackground: Color
    val collapsibleSectionCollapsedToggleForeground: Color
    val collapsibleSectionExpandedToggleBackground: Color
    val collapsibleSectionExpandedToggleForeground: Color
    val buttonPrimaryPressedBackground: Color
    val buttonPrimaryEnabledBackground: Color
    val buttonPrimaryEnabledForeground: Color
    val buttonSecondaryEnabledBackground: Color
    val buttonSecondaryEnabledForeground: Color
    val photoCategoryRowBackground: Color
    val photoCategorySelectedBackground: Color
    val photoCategorySelectedForeground: Color
    val photoCategoryUnselectedForeground: Color
    val dealCouponIcon: Color
    /**
     * The Var1 and Var2 specials roles are not parallel: Var1 has a title background and
     * foreground, while Var2 has a background and an outline.
     */
    val specialsSectionVar1TitleBackground: Color
    val specialsSectionVar1TitleForeground: Color
    val specialsSectionVar2Background: Color
    val specialsSectionVar2Outline: Color
    val navigationBarButtonBadgeBackground: Color
    val navigationBarButtonBadgeForeground: Color
    val locationSearchItemIconForeground: Color
    val chipBackground: Color
    val chipForeground: Color
    val pdpSummaryRating: Color
    val pdpSummaryDivider: Color
    val floorPlanUnitAvailableButtonBackground: Color
    val floorPlanUnitAvailableButtonForeground: Color
    val floorPlanDialogToggleDivider: Color
    val tooltipBackground: Color
    val tooltipForeground: Color
    val floorPlanPagerPillSelectedBackground: Color
    val floorPlanPagerPillSelectedForeground: Color
    val floorPlanPagerPillUnselectedForeground: Color
    val floorPlanPagerPillUnselectedBackground: Color
    val floorPlanPriceDropBadge: Color
    /**
     * Map marker roles cover three states: default, callout and seen. Background, deal icon and
     * text each have all three, with the text roles split across this block, and the single border
     * role is shared by every state.
     */
    val mapMarkerBackgroundDefault: Color
    val mapMarkerBackgroundCallout: Color
    val mapMarkerBackgroundSeen: Color
    val mapMarkerBorder: Color
    val mapMarkerTextDefault: Color
    val mapMarkerDealIconDefault: Color
    val mapMarkerDealIconCallout: Color
    val mapMarkerDealIconSeen: Color
    val mapMarkerTextCallout: Color
    val mapMarkerTextSeen: Color
    val mapCardTextColor: Color
    /**
     * School ratings use four tiers, none, low, medium and high, and each tier has its own
     * background and foreground pair.
     */
    val schoolRatingNoneBackground: Color
    val schoolRatingNoneForeground: Color
    val schoolRatingLowBackground: Color
    val schoolRatingLowForeground: Color
    val schoolRatingMediumBackground: Color
    val schoolRatingMediumForeground: Color
    val schoolRatingHighBackground: Color
    val schoolRatingHighForeground: Color
    val bottomBarBackground: Color
    val bottomBarSelectedItem: Color
    val bottomBarDefaultItem: Color
    val navigationBarAlternateBackground: Color
    val navigationBarAlternateButton: Color
    val navigationBarAlternateForeground: Color
    val splashBackground: Color
    val homeFeedPriceDropForeground: Color
    val homeFeedPriceDropBackground: Color
    val homeFeedDealsForeground: Color
    val homeFeedDealsBackground: Color
}
