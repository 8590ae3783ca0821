/*
 * Supplies one fixed palette of per-component colors as a singleton that implements
 * BaseComponentColor, so code typed against that interface can read every component color from it.
 * Each property is a Color built from a packed 32-bit ARGB literal and never reassigned, so
 * nothing is computed at runtime and no call order applies. Several properties repeat the same
 * literal, but each is a separate value, so changing one never changes another.
 */
package com.elvotec.base.foundation.theme

import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object this has one instance, and its properties are initialized the first time the
 * object is accessed.
 */
public object LightComponentColor : BaseComponentColor {
    /**
     * Every literal in this object has 0xFF as its top byte, which Compose reads as alpha, so all
     * of these colors are fully opaque; a translucent color would need a lower top byte.
     */
    override val bottomBarBackground: Color = Color(0xFFFFFFFF)
    override val bottomBarDefaultItem: Color = Color(0xFF8F8F95)
    override val bottomBarSelectedItem: Color = Color(0xFF4561EC)
    /**
     * The pressed background is its own literal rather than a shade derived from the enabled
     * background below, so the press state has to be tuned here by hand.
     */
    override val buttonPrimaryPressedBackground: Color = Color(0xFF22389C)
    override val buttonPrimaryEnabledBackground: Color = Color(0xFF4561EC)
    override val buttonPrimaryEnabledForeground: Color = Color(0xFFFFFFFF)
    override val buttonSecondaryEnabledBackground: Color = Color(0xFFE7EBFF)
    override val buttonSecondaryEnabledForeground: Color = Color(0xFF000000)
    override val cardIconForeground: Color = Color(0xFF7E93FB)
    override val chipBackground: Color = Color(0xFFF5F5F6)
    override val chipForeground: Color = Color(0xFF373839)
    /**
     * The collapsed background matches the expanded toggle background, and the collapsed toggle
     * background matches the expanded background, so expanding swaps the section and toggle
     * backgrounds.
     */
    override val collapsibleSectionCollapsedBackground: Color = Color(0xFFFFFFFF)
    override val collapsibleSectionCollapsedForeground: Color = Color(0xFF000000)
    override val collapsibleSectionCollapsedToggleBackground: Color = Color(0xFF4561EC)
    override val collapsibleSectionCollapsedToggleForeground: Color = Color(0xFFFFFFFF)
    override val collapsibleSectionExpandedBackground: Color = Color(0xFF4561EC)
    override val collapsibleSectionExpandedForeground: Color = Color(0xFFFFFFFF)
    override val collapsibleSectionExpandedToggleBackground: Color = Color(0xFFFFFFFF)
    override val collapsibleSectionExpandedToggleForeground: Color = Color(0xFF4561EC)
    override val floorPlanPriceDropBadge: Color = Color(0xFF157E88)
    override val floorPlanUnitAvailableButtonForeground: Color = Color(0xFF000000)
    override val floorPlanUnitAvailableButtonBackground: Color = Color(0xFFE7EBFF)
    override val floorPlanPagerPillSelectedForeground: Color = Color(0xFFFFFFFF)
    override val floorPlanPagerPillSelectedBackground: Color = Color(0xFF4561EC)
    override val floorPlanPagerPillUnselectedForeground: Color = Color(0xFF000000)
    override val floorPlanPagerPillUnselectedBackground: Color = Color(0xFFF5F5F6)
    override val floorPlanDialogToggleDivider: Color = Color(0xFFBEBEC4)
    override val saveIconEmpty: Color = Color(0xFF4561EC)
    override val saveIconFilled: Color = Color(0xFFBB0011)
    override val homeFeedDealsBackground: Color = Color(0xFF157E88)
    /**
     * Hex digits are case-insensitive in Kotlin, so this lowercase literal is the same value as
     * the uppercase ones.
     */
    override val homeFeedDealsForeground: Color = Color(0xFFffffff)
    override val homeFeedPriceDropBackground: Color = Color(0xFFBB0011)
    override val homeFeedPriceDropForeground: Color = Color(0xFFFFFFFF)
    override val listingCardTotalFeesIncluded: Color = Color(0xFF1C7575)
    override val locationSearchBarOutline: Color = Color(0xFFE7EBFF)
    override val locationSearchItemIconForeground: Color = Color(0xFF4561EC)
    override val mapCardTextColor: Color = Color(0xFFFFFFFF)
    /**
     * The default and seen marker states share text and deal-icon colors and differ only in
     * background, while the callout text reuses the default background value.
     */
    override val mapMarkerBackgroundDefault: Color = Color(0xFF582797)
    override val mapMarkerBackgroundCallout: Color = Color(0xFFFFFFFF)
    override val mapMarkerBackgroundSeen: Color = Color(0xFFB67EFF)
    override val mapMarkerTextDefault: Color = Color(0xFFFFFFFF)
    override val mapMarkerTextCallout: Color = Color(0xFF582797)
    override val mapMarkerTextSeen: Color = Color(0xFFFFFFFF)
    override val mapMarkerDealIconDefault: Color = Color(0xFFC1E27E)
    override val mapMarkerDealIconCallout: Color = Color(0xFF5D7D1C)
    override val mapMarkerDealIconSeen: Color = Color(0xFFC1E27E)
    override val mapMarkerBorder: Color = Color(0xFFFFFFFF)
    /**
     * The same literal is used for splashBackground, so keeping the two in step means editing both
     * lines.
     */
    override val navigationBarBackground: Color = Color(0xFF000000)
    override val navigationBarForeground: Color = Color(0xFFFFFFFF)
    override val navigationBarButton: Color = Color(0xFF7E93FB)
    override val navigationBarButtonBadgeBackground: Color = Color(0xFFE7EBFF)
    override val navigationBarButtonBadgeForeground: Color = Color(0xFF061558)
    override val navigationBarAlternateBackground: Color = Color(0xFFFFFFFF)
    override val navigationBarAlternateForeground: Color = Color(0xFF000000)
    override val navigationBarAlternateButton: Color = Color(0xFF4561EC)
    override val pdpSummaryRating: Color = Color(0xFFBEBEC4)
    override val pdpSummaryDivider: Color = Color(0xFF000000)
    override val selectionControlSelected: Color = Color(0xFF4561EC)
    override val selectionControlDefault: Color = Color(0xFF58585A)
    override val schoolRatingHighBackground: Color = Color(0xFF4561EC)
    override val schoolRatingHighForeground: Color = Color(0xFFFFFFFF)
    override val schoolRatingMediumBackground: Color = Color(0xFFADBBFF)
    /**
     * The medium and low rating tiers share this foreground value and are told apart only by their
     * backgrounds.
     */
    override val schoolRatingMediumForeground: Color = Color(0xFF22389C)
    override val schoolRatingLowBackground: Color = Color(0xFFE7EBFF)
    override val schoolRatingLowForeground: Color = Color(0xFF22389C)
    override val schoolRatingNoneBackground: Color = Color(0xFF58585A)
    override val schoolRatingNoneForeground: Color = Color(0xFFFFFFFF)
    override val splashBackground: Color = Color(0xFF000000)
    override val aiGeneratedBackground: Color = Color(0xFFF9F5FF)
    override val onAiGeneratedForeground: Color = Color(0xFF582797)
    override val tooltipBackground: Color = Color(0xFF58585A)
    override val tooltipForeground: Color = Color(0xFFFFFFFF)
    override val specialDealForeground: Color = Color(0xFF000000)
    override val specialDealBackground: Color = Color(0xFFC1E27E)
    override val specialsSectionVar1TitleBackground: Color = Color(0xFFC1E27E)
    override val specialsSectionVar1TitleForeground: Color = Color(0xFF000000)
    override val specialsSectionVar2Background: Color = Color(0xFFF6FBEC)
    override val specialsSectionVar2Outline: Color = Color(0xFFC1E27E)
    /**
     * This filled save-icon color differs from saveIconFilled above, so the two save icons do not
     * match when filled.
     */
    override val listingCardEnhancementSaveIconFilled: Color = Color(0xFFD03661)
    override val listingCardEnhancementPressedOverlay: Color = Color(0xFFE5E5E8)
    override val dealCouponIcon: Color = Color(0xFF5D7D1C)
    override val mediaPillBackground: Color = Color(0xFF17181C)
    override val mediaPillForeground: Color = Color(0xFFFFFFFF)
    override val photoCategoryRowBackground: Color = Color(0xFFFFFFFF)
    override val photoCategorySelectedBackground: Color = Color(0xFFE7EBFF)
    override val photoCategorySelectedForeground: Color = Color(0xFF000000)
    override val photoCategoryUnselectedForeground: Color = Color(0xFF58585A)
    override val onboardingProgressBarRemaining: Color = Color(0xFFE5E5E8)
    /**
     * Both toolbar foregrounds hold the same value, so with this palette the toolbar foreground
     * does not change between the scrolled and unscrolled states.
     */
    override val detailsToolbarForegroundScrolled: Color = Color(0xFFFFFFFF)
    override val detailsToolbarForegroundUnscrolled: Color = Color(0xFFFFFFFF)
}
