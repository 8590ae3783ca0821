/*
 * Builds the listing-card UI in Compose: card frames, a swipeable photo gallery with edge arrows,
 * a text block with price, address, bed and availability lines, corner badges, inline share and
 * save buttons, and a close button. ListListingCard assembles these pieces. It wraps a column in
 * ListingCard, fills a header box with the gallery, action bar and bottom badge, then adds the
 * info section and the call-to-action area. Clicks and gallery swipes go out through
 * ListingCardActions callbacks, which are wrapped in remembered lambdas keyed on the listing and
 * actions. The gallery keeps its page in a pager state keyed on the photo list, and each image
 * keeps its own saved load-failure flag.
 */
package com.elvotec.base.foundation.composable.features

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ListingInteractionButton
import com.elvotec.base.foundation.composable.widgets.RentButtonColors
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.composable.widgets.photoContentScale
import com.elvotec.base.foundation.extensions.isAG
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.base.foundation.utils.getListingNameTestTag
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingBadge
import com.elvotec.domain.model.ListingPropertyType
import com.elvotec.domain.model.Photo
import com.elvotec.gallery.ui.getFavoriteIcon
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

/**
 * Button colors for buttons shown inline on a listing card.
 */
@Composable
private fun inlineButtonColors() =
    RentButtonColors(
        enableBackgroundColor = MaterialTheme.colorScheme.surfaceContainer,
        enableContentColor = MaterialTheme.colorScheme.onSurface,
        disableBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
        disableContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        // The overlay is opaque black; laid over the container at low alpha it darkens it a little.
        pressedBackgroundColor = getComponentColor().listingCardEnhancementPressedOverlay.copy(alpha = 0.12f)
            .compositeOver(MaterialTheme.colorScheme.surfaceContainer)
    )

/**
 * Either flag alone is enough; a listing with deals but no price drops still returns true.
 */
fun Listing.showBadge(): Boolean = this.hasDeals || this.hasPriceDrops

/**
 * Standard rectangular Listing card container.
 *
 * Provides a clickable card frame for Listing content with the surface color,
 * no elevation, and an optional border and shape.
 *
 * @param onClick The callback to invoke when the Listing card is clicked.
 * @param modifier The modifier to apply to the card.
 * @param border The optional border drawn around the card.
 * @param shape The shape of the card.
 * @param content The composable content to display inside the card.
 */
@Composable
fun ListingCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
    shape: Shape = RectangleShape,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes first and the ripple-free click is added after it, so a tap
    // anywhere on the card calls onClick. Elevation is zero, so the card sits flat on the surface
    // color.
    Card(
        modifier = modifier.noRippleClickable(onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = border,
        content = content
    )
}

/**
 * Slightly rounded corner Listing card container.
 *
 * Provides a clickable frame for Listing content with the surface color,
 * no elevation, a 1dp outline border and slightly rounded corners.
 *
 * @param onClick The callback to invoke when the Listing card is clicked.
 * @param modifier The modifier to apply to the card.
 * @param shape The shape of the card.
 * @param content The composable content to display inside the card.
 */
@Composable
fun RoundedCornerListingCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CornerBasedShape = RoundedCornerShape(4.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // The border color is read from the theme on each composition, so the outline follows theme
    // changes.
    val cardBorder = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.outline)
    Card(
        modifier = modifier.noRippleClickable(onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = cardBorder,
        content = content
    )
}

/**
 * Full list-style card: a photo header with overlays on top, then the text details, then the
 * call-to-action area at the bottom.
 */
@Composable
fun ListListingCard(
    listing: Listing,
    isFavorite: Boolean,
    listingCardType: ListingCardType,
    listingCardActions: ListingCardActions,
    onClick: () -> Unit,
    border: BorderStroke? = null,
    shape: Shape = RectangleShape,
    modifier: Modifier = Modifier,
) {
    ListingCard(
        onClick = onClick,
        modifier = modifier,
        border = border,
        shape = shape
    ) {
        // SpaceBetween spreads the three children across the card's height, pushing the
        // call-to-action to the bottom when the card is taller than its content.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // The header content is written in a BoxScope, so the gallery, action bar and badge
            // are layered on top of each other, with the badge aligned to the bottom start.
            PropertyCardHeader {
                // The carousel callback is remembered with listing and actions as keys.
                // Recompositions reuse the same lambda until either key changes.
                ListingCardImageGallery(
                    photos = listing.photos,
                    carouselInteracted = remember(listingCardActions, listing) {
                        {
                            listingCardActions.interacted(listing)
                        }
                    }
                )
                ListingCardActionBar(
                    listing = listing,
                    listingCardType = listingCardType,
                    listingCardActions = listingCardActions
                )
                BottomBadge(
                    listingBadge = listing.listingBadge
                )
            }

            // Passing the actions object makes the info section show the price row with share and
            // save buttons instead of a bare price.
            ListingCardInfoSection(
                listing = listing,
                isFavorite = isFavorite,
                listingCardType = listingCardType,
                listingCardActions = listingCardActions,
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
            )
            ListingCardCTA(
                listing,
                listingCardActions
            )
        }
    }
}

/**
 * Picks one of three layouts. With no photos it shows the not-available image. With one photo, or
 * when isSingleImage is set, it shows the first photo. Otherwise it shows a pager with previous
 * and next arrows and can report the first swipe.
 */
@Composable
fun BoxScope.ListingCardImageGallery(
    photos: List<Photo>?,
    isSingleImage: Boolean = false,
    spacing: Dp = 4.dp,
    imageMaxWidth: Dp = 450.dp,
    imageScale: ContentScale = ContentScale.FillHeight,
    carouselInteracted: (() -> Unit)? = null
) {
    // key(photos) creates a fresh pager state whenever the list changes. For example, a state
    // sitting on page 4 of 5 photos is replaced by one starting at page 0 when a 2-photo list
    // arrives. The page count lambda returns 0 for a null list.
    val pagerState = key(photos) { rememberPagerState { photos?.size ?: 0 } }
    val coroutineScope = rememberCoroutineScope()

    when {
        photos.isNullOrEmpty() -> AsyncGalleryImage(imageMaxWidth = imageMaxWidth,
                                                    imageScale = imageScale)
        // The empty check runs first, so photos[0] always exists here, even when isSingleImage
        // forces a single image.
        photos.count() == 1 || isSingleImage -> AsyncGalleryImage(photo = photos[0],
                                                                  imageMaxWidth = imageMaxWidth,
                                                                  imageScale = imageScale)
        else -> {
            // remember has no key, so the page size is built from the imageMaxWidth passed on the
            // first composition of this branch.
            val pagerPageSize =
                remember { mutableStateOf(MinOfTwoValuesPageSize(imageMaxWidth)) }

            HorizontalPager(state = pagerState,
                            pageSize = pagerPageSize.value,
                            pageSpacing = spacing,
                            pageContent = { pageIndex ->
                                AsyncGalleryImage(photo = photos[pageIndex],
                                                  imageMaxWidth = imageMaxWidth,
                                                  imageScale = imageScale)
                            })

            // With 3 photos, page 0 disables previous and enables next (0 < 2). Page 2 enables
            // previous and disables next (2 is not < 2).
            val isPreviousButtonEnabled = pagerState.currentPage > 0
            // The remembered lambda reads currentPage when it is clicked, not when it is composed,
            // so it always steps one page from wherever the pager is. The scroll is launched in
            // the composition's coroutine scope because animateScrollToPage is a suspend function.
            val scrollToPreviousPage: () -> Unit = remember(coroutineScope, pagerState) {
                { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } }
            }

            val isNextButtonEnabled = pagerState.currentPage < pagerState.pageCount - 1
            val scrollToNextPage: () -> Unit = remember(coroutineScope, pagerState) {
                { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } }
            }

            // Each pair bundles whether the arrow is drawn with the action it runs.
            GalleryArrows(previous = isPreviousButtonEnabled to scrollToPreviousPage,
                          next = isNextButtonEnabled to scrollToNextPage)

            // The effect exists only when a callback is given, and it restarts only when the pager
            // state changes.
            if (carouselInteracted != null) {
                // Reports the first page change after the initial page
                LaunchedEffect(key1 = pagerState) {
                    // snapshotFlow emits the starting page at once and then only changed values.
                    // drop(1) skips the starting page, and first() ends collection after the next
                    // emission. So the callback fires at most once per pager state: swiping 0→1→2
                    // reports only the 0→1 move.
                    snapshotFlow { pagerState.currentPage }
                        .drop(1)
                        .onEach { carouselInteracted() }
                        .first()
                }
            }
        }
    }
}

/**
 * Loads one photo with a crossfade. It shows a flat color while loading and the not-available
 * drawable on error or when the model is null. A null photo still builds a request from
 * ListingPhoto(null).
 */
@Composable
private fun AsyncGalleryImage(
    photo: Photo? = null,
    imageMaxWidth: Dp,
    imageScale: ContentScale,
) {
    // Stays true until the image fails to load.
    val errorState = rememberSaveable { mutableStateOf(true) }
    // The same painter serves as both the error image and the fallback image.
    val defaultPainter: Painter = painterResource(id = R.drawable.ic_not_available)
    // Width is capped at imageMaxWidth and height follows a 1.5 ratio. For example, a 450dp-wide
    // image is 300dp tall.
    val modifier =
        Modifier
            .sizeIn(maxWidth = imageMaxWidth)
            .fillMaxWidth()
            .aspectRatio(1.5f)
            .semantics { testTag = "listing_image" }
    // The caption is used as the content description, with a generic string when the photo or its
    // caption is null.
    AsyncImage(
        model =
            ImageRequest
                .Builder(LocalContext.current)
                .data(ListingPhoto(photo))
                .crossfade(true)
                .build(),
        contentDescription = photo?.caption ?: stringResource(R.string.photo_no_caption),
        modifier = modifier,
        placeholder = ColorPainter(color = MaterialTheme.colorScheme.onSurfaceVariant),
        error = defaultPainter,
        fallback = defaultPainter,
        onError = { errorState.value = false },
        contentScale = photoContentScale(errorState.value, imageScale),
    )
}

/**
 * Draws each arrow only when its pair's Boolean is true. Each arrow is a half circle against the
 * gallery edge with a chevron inside.
 */
@Composable
private fun BoxScope.GalleryArrows(
    buttonsHeight: Dp = 70.dp,
    previous: Pair<Boolean, () -> Unit>,
    next: Pair<Boolean, () -> Unit>,
) {
    // Left arrow
    if (previous.first) {
        // With the default 70dp height, the button box is 35 by 70dp. The 70dp circle is shifted
        // 17.5dp left, so its center lands on the box's left edge and clipping leaves a half
        // circle. The end padding shifts the centered chevron toward that edge.
        GalleryArrowButton(
            alignment = Alignment.CenterStart,
            buttonsHeight = buttonsHeight,
            iconResId = R.drawable.ic_chevron_left,
            iconModifier =
                Modifier
                    .padding(end = 8.dp)
                    .semantics { testTag = "item_gallery_previous_arrow_btn" },
            circleOffset = -buttonsHeight / 4,
            onClick = previous.second,
        )
    }

    // Right arrow
    if (next.first) {
        // Mirror of the left arrow: shifting 17.5dp right puts the circle's center on the box's
        // right edge, which is aligned to the gallery's right side.
        GalleryArrowButton(
            alignment = Alignment.CenterEnd,
            buttonsHeight = buttonsHeight,
            iconResId = R.drawable.ic_chevron_right,
            iconModifier =
                Modifier
                    .padding(start = 8.dp)
                    .semantics { testTag = "item_gallery_next_arrow_btn" },
            circleOffset = buttonsHeight / 4,
            onClick = next.second,
        )
    }
}

/**
 * The tappable area is the whole half-height-wide box aligned to one side. clipToBounds crops the
 * oversized circle drawn inside it.
 */
@Composable
private fun BoxScope.GalleryArrowButton(
    alignment: Alignment,
    buttonsHeight: Dp,
    iconResId: Int,
    iconModifier: Modifier,
    circleOffset: Dp,
    onClick: () -> Unit,
) {
    // clipToBounds is applied last, so it limits drawing to the box while the click area covers
    // the full box.
    Box(
        modifier =
            Modifier
                .size(buttonsHeight / 2, buttonsHeight)
                .align(alignment)
                .noRippleClickable(onClick)
                .clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        // requiredSize lets the circle be the full button height even though its parent is only
        // half that wide. Without it, the circle would be squeezed to the parent's width.
        Box(
            modifier =
                Modifier
                    .offset(x = circleOffset)
                    .requiredSize(buttonsHeight)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.5f)),
        )
        Icon(
            modifier = iconModifier.size(16.dp),
            painter = painterResource(id = iconResId),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onTertiary,
        )
    }
}

/**
 * Chooses between two deal label strings based on isAG().
 */
@Composable
fun getDealsBadgeDefaultText(): String =
    stringResource(if (isAG()) R.string.exclusive_deal else R.string.special_offer)

/**
 * Stacks the detail lines with 2dp gaps. The top line is either the price with actions, when
 * actions are given, or the bare price. Below it come the address, a bed line chosen by card type,
 * and the name and availability lines.
 */
@Composable
fun ListingCardInfoSection(
    listing: Listing,
    isFavorite: Boolean,
    listingCardType: ListingCardType,
    modifier: Modifier = Modifier,
    listingCardActions: ListingCardActions? = null,
    showEmptyDetails: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (listingCardActions != null) {
            ListingActionsLine(
                listing = listing,
                isFavorite = isFavorite,
                listingCardActions = listingCardActions,
                modifier = Modifier.padding(bottom = 6.dp)
            )
        } else {
            ListingPrice(
                price = listing.priceText,
                modifier = Modifier.padding(bottom = 6.dp)
            )
        }
        // The takeIf receiver is nullable. A null address returns null and nothing is drawn even
        // with showEmptyDetails. An empty address is drawn as an empty line only when
        // showEmptyDetails is true.
        listing.addressFull.takeIf { !it.isNullOrEmpty() || showEmptyDetails }?.let {
            ListingAddressLine(listing = listing, it = it)
        }
        // Carousel cards always use the bed/bath/sqft line. Other types use BedPricesSection for
        // Zillow or apartment listings, and bed/bath/sqft for the rest.
        if (listingCardType is ListingCardType.CarouselCardType) {
            BedBathSqftSection(listing, showEmptyDetails)
        } else if (listing.isZillow() || listing.propertyType == ListingPropertyType.APARTMENTS) {
            BedPricesSection(listing, showEmptyDetails)
        } else {
            BedBathSqftSection(listing, showEmptyDetails)
        }
        // On the SRP map card, any non-null nameOrAddress composes a name line, but its text is
        // empty unless isZillow() is true. A non-Zillow listing therefore gets an empty line
        // rather than none, and no availability line follows.
        if (listingCardType is ListingCardType.SRPMapCard) {
            listing.nameOrAddress?.let { nameOrAddress ->
                SectionParagraphText(
                    modifier = Modifier.semantics {
                        // The tag is built from a card-type prefix plus a fixed suffix, so tests
                        // can tell name lines on different card types apart.
                        this.testTag = getListingNameTestTag(listingCardType) + "_item_listing_name"
                    },
                    text = nameOrAddress.takeIf { listing.isZillow() }.orEmpty(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            // On other card types, the name line appears only for a Zillow listing with a
            // non-empty name, and the availability line always follows.
            listing.nameOrAddress.takeIf { !it.isNullOrEmpty() && listing.isZillow() }?.let { nameOrAddress ->
                SectionParagraphText(
                    modifier = Modifier.semantics {
                        this.testTag = getListingNameTestTag(listingCardType) + "_item_listing_name"
                    },
                    text = nameOrAddress,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            AvailabilitySection(listing)
        }
    }
}

@Composable
private fun ListingAddressLine(listing: Listing, it: String) {
    // For Zillow listings, a leading name prefix is stripped from the address. For example,
    // nameOrAddress "Unit 4B" and address "Unit 4B, 12 Main St" give "12 Main St". The separator
    // must be exactly a comma followed by one space, or the address stays whole.
    val suitePrefix = listing.nameOrAddress
    val addressLine = when {
        listing.isZillow() && !suitePrefix.isNullOrBlank() && it.startsWith("$suitePrefix, ") ->
            it.removePrefix("$suitePrefix, ")

        else -> it
    }
    PropertyCardAddress(text = addressLine)
}

@Composable
fun PropertyCardAddress(
    text: String,
    modifier: Modifier = Modifier
) {
    SectionParagraphText(
        modifier = modifier.semantics { testTag = "srp_item_full_address" },
        text = text,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun ListingActionsLine(
    listing: Listing,
    isFavorite: Boolean,
    listingCardActions: ListingCardActions,
    modifier: Modifier = Modifier,
) {
    // The weighted spacer takes up all leftover width, pushing the share and save buttons to the
    // row's end after the price and total-cost badge.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ListingPrice(listing.priceText)
        TotalCostAndFeesBadge(totalPriceType = listing.totalPriceType)
        Spacer(modifier = Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The share and favorite lambdas are remembered with listing and actions as keys and
            // pass null for their last argument.
            InLineShareButton(
                onClick = remember(listing, listingCardActions) {
                    { listingCardActions.shareProperty(listing, null) }
                },
            )
            InLineSaveButton(
                isFavorite = isFavorite,
                onFavoriteChanged = remember(listing, listingCardActions) {
                    { newValue: Boolean ->
                        listingCardActions.setFavorite(listing, newValue, null)
                    }
                },
            )
        }
    }
}

@Composable
fun ListingPrice(price: String?, modifier: Modifier = Modifier) {
    // A null price shows the no-price label. Long prices are cut to one line with an ellipsis.
    Text(
        modifier = modifier.semantics { testTag = "srp_item_price" },
        text = price ?: stringResource(id = R.string.no_price_label),
        color = MaterialTheme.colorScheme.onSurface,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.rentH6,
    )
}

@Composable
private fun BedPricesSection(listing: Listing, showEmpty: Boolean) {
    // Multi-family bed text wins when present; otherwise fall back to the bed/bath/sqft line.
    val multiFamilyBedText = getMultiFamilyBedText(listing.bedCountData)?.takeIf { it.text.isNotEmpty() }

    // An empty multi-family text counts as missing, the same as null.
    if (multiFamilyBedText == null) {
        BedBathSqftSection(listing, showEmpty)
    } else {
        Text(
            modifier = Modifier.semantics { testTag = "srp_item_bed_bath" },
            text = multiFamilyBedText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentBody2,
        )
    }
}

@Composable
fun AvailabilitySection(listing: Listing) {
    // A positive unit count shows the available-now string. For example, unitsAvailable = 3 shows
    // that string, while 0 or a negative count uses unitsAvailableText. A null count also falls
    // back to unitsAvailableText, and if that text is null no line is drawn.
    val availabilityText = listing.unitsAvailable?.let { units ->
        if (units > 0) {
            stringResource(R.string.available_now)
        } else {
            listing.unitsAvailableText
        }
    } ?: listing.unitsAvailableText

    if (availabilityText != null) {
        PropertyAvailabilitySection(availabilityText)
    }
}

@Composable
fun PropertyAvailabilitySection(text: String, modifier: Modifier = Modifier) {
    SectionParagraphText(
        text = text,
        modifier = modifier.semantics {
            testTag = "srp_item_available_units"
        },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun BoxScope.BottomBadge(listingBadge: ListingBadge) {
    // The badge is pinned to the bottom start of the header with 16dp insets. Badge values other
    // than the two listed leave this box empty.
    Box(modifier = Modifier.align(Alignment.BottomStart).padding(start = 16.dp, bottom = 16.dp)) {
        when (listingBadge) {
            ListingBadge.SENIOR_LIVING -> BottomBadgeRow(
                icon = R.drawable.ic_senior_living,
                text = stringResource(R.string.senior_living)
            )
            ListingBadge.INCOME_RESTRICTED -> BottomBadgeRow(
                icon = R.drawable.ic_fair_housing,
                text = stringResource(R.string.income_restricted)
            )
            else -> {}
        }
    }
}

@Composable
private fun BottomBadgeRow(@DrawableRes icon: Int, text: String) {
    // IntrinsicSize.Max sizes the row to fit the icon plus the text. The background is applied
    // before the padding, so the rounded surface color extends 6dp and 4dp around the content.
    Row(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.secondary
        )

        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.rentSubheader4
        )
    }
}

@Composable
fun InLineShareButton(onClick: () -> Unit) {
    // Uses the shared inline colors, which are the same ones the save button uses.
    ListingInteractionButton(
        buttonColors = inlineButtonColors(),
        onClick = onClick,
    ) { Text(stringResource(id = R.string.share)) }
}

@Composable
private fun InLineSaveButton(
    isFavorite: Boolean,
    onFavoriteChanged: (Boolean) -> Unit
) {
    // The test tag switches with the favorite state, so tests can check whether the heart is
    // filled.
    val likeThisListingButtonModifier = Modifier.semantics {
        testTag = if (isFavorite) "favoriteHeart" else "favoriteHeartEmpty"
    }
    val likeThisListingButtonColors = inlineButtonColors()

    ListingInteractionButton(
        modifier = likeThisListingButtonModifier,
        buttonColors = likeThisListingButtonColors,
        onClick = remember(isFavorite, onFavoriteChanged) { { onFavoriteChanged(!isFavorite) } }
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                space = 4.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A favorited heart uses the component's filled color. An unfavorited one uses
            // surfaceVariant.
            Icon(
                painter = painterResource(id = getFavoriteIcon(isFavorite)),
                contentDescription = stringResource(id = R.string.ic_like_this_listing_button_content_desc),
                modifier = Modifier.size(14.dp),
                tint = if (isFavorite) getComponentColor().listingCardEnhancementSaveIconFilled else MaterialTheme.colorScheme.surfaceVariant
            )
        }
    }
}

@Composable
fun ListingCardClose(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    // clip comes before background and click, so both the dark fill and the tap area are limited
    // to the 40dp circle.
    Box(
        modifier = modifier
            .requiredSize(40.dp)
            .clip(CircleShape)
            .semantics { testTag = "listing_card_close_btn" }
            .background(Color.Black.copy(alpha = 0.5f))
            .noRippleClickable(onClick)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_x_mark),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(16.dp),
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
}

@Composable
private fun ListingCardActionBarPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    // Renders the preview theme with empty content.
    PreviewAppTheme(darkMode) {
    }
}

@Composable
private fun ListingActionsLinePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    // Renders the preview theme with empty content.
    PreviewAppTheme(darkMode) {
    }
}

@Composable
private fun ListingActionsLineTotalPricePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Shows the actions row for a favorited listing with a price and the total-cost-with-fees
        // flag set.
        ListingActionsLine(
            listing = Listing(
                id = "1",
                priceText = "$1,200",
                hasTotalCostWithFees = true,
            ),
            isFavorite = true,
            listingCardActions = ListingCardActions(),
            modifier = Modifier,
        )
    }
}

@Composable
private fun ListingActionsLineFeesApplyPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // Shows the actions row with the fees-messaging flag set and a third-party source value of
        // "ZILLOW".
        ListingActionsLine(
            listing = Listing(
                id = "1",
                priceText = "$1,200",
                hasTotalCostWithFeesMessaging = true,
                tplSource = "ZILLOW",
            ),
            isFavorite = true,
            listingCardActions = ListingCardActions(),
            modifier = Modifier,
        )
    }
}

@Composable
@Preview
private fun GalleryArrowsPreview() {
    PreviewAppTheme {
        Box(
            modifier = Modifier
                .background(Color.Green)
                .padding(vertical = 25.dp),
        ) {
            // At 48dp, each button box is 24 by 48dp and each circle is offset 12dp. The green
            // background shows the clipped half circles at both edges.
            GalleryArrows(48.dp, true to {}, true to {})
        }
    }
}

@Composable
@Preview
private fun ListingBadgePreview() {
    PreviewAppTheme {
        // Shows the save button in its favorited state with a no-op callback.
        InLineSaveButton(true, {})
    }
}
