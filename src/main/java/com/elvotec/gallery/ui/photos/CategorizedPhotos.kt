/*
 * Shows a listing's photos grouped by category: a horizontal row of category cards sits above a
 * vertical list of the selected category's photos. CategorizedPhotosBase keeps the selected index
 * as local state and clamps it to the current group list. It draws each card through a
 * caller-supplied slot and passes the selected group's photos to CategorizedPhotosList.
 * CategorizedPhotosImageTile fills that slot with ImageTileCategoryCard, which shows the group's
 * first photo under a dark overlay, with an icon and a title that depend on the category and the
 * bed and bath counts. Tapping a photo reports the Int paired with it, while the position pill
 * reports through its own callback.
 */
package com.elvotec.gallery.ui.photos

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Photo
import com.elvotec.gallery.presentation.PhotoCategory
import com.elvotec.gallery.presentation.PhotoCategoryGroup

import kotlinx.coroutines.flow.StateFlow

/**
 * Common categorized photos implementation
 */
@Composable
private fun CategorizedPhotosBase(
    photoCategories: List<PhotoCategoryGroup>,
    onCategoryClick: (PhotoCategory) -> Unit,
    onPhotoClicked: (Int) -> Unit,
    onPillClicked: () -> Unit,
    rowModifier: Modifier = Modifier,
    rowContentPadding: PaddingValues = PaddingValues(0.dp),
    cardContent: @Composable (categoryGroup: PhotoCategoryGroup, isSelected: Boolean, onClick: () -> Unit) -> Unit
) {
    // Start with the first category selected
    var selectedCategoryIndex by remember { mutableIntStateOf(0) }
    // The stored index is never lowered, only the shown one: if group 3 was picked and the list
    // shrinks to 2 groups (lastIndex 1), index 1 is shown, and group 3 is selected again if the
    // list grows back. An empty list gives lastIndex -1, so the shown index becomes -1.
    val shownCategoryIndex = selectedCategoryIndex.coerceAtMost(photoCategories.lastIndex)

    // Callers must pass at least one group. The photo list below reads
    // photoCategories[shownCategoryIndex], which keeps the selection within a shorter list.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxSize()
    ) {
        // Horizontal scrollable category row
        LazyRow(
            modifier = rowModifier.semantics { testTag = "photo_categories_container" },
            contentPadding = rowContentPadding
        ) {
            // Compose lazy lists reject duplicate keys, so each PhotoCategory may appear in at
            // most one group here.
            itemsIndexed(
                items = photoCategories,
                key = { _, category -> category.category }
            ) { index, category ->
                cardContent(category, index == shownCategoryIndex) {
                    // Selection lives only in this composable; onCategoryClick is told afterwards
                    // and has no say in which card is highlighted.
                    selectedCategoryIndex = index
                    onCategoryClick(category.category)
                }
            }
        }

        // List of photos for the selected category
        CategorizedPhotosList(
            photoCategories[shownCategoryIndex].photos,
            onPhotoClicked,
            onPillClicked
        )
    }
}

// region Image Tile Variant ==================================================

@Composable
fun CategorizedPhotosImageTile(
    photoCategories: List<PhotoCategoryGroup>,
    onCategoryClick: (PhotoCategory) -> Unit,
    onPhotoClicked: (Int) -> Unit,
    onPillClicked: () -> Unit,
    bedCount: Int,
    bathCount: Int
) {
    // The row spans the full width with 16dp side and 12dp vertical padding, and each card
    // receives the same bed and bath counts for its title.
    CategorizedPhotosBase(
        photoCategories = photoCategories,
        onCategoryClick = onCategoryClick,
        onPhotoClicked = onPhotoClicked,
        onPillClicked = onPillClicked,
        rowModifier = Modifier.fillMaxWidth(),
        rowContentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        cardContent = { categoryGroup, isSelected, onClick ->
            ImageTileCategoryCard(
                categoryGroup = categoryGroup,
                isSelected = isSelected,
                bedCount = bedCount,
                bathCount = bathCount,
                onClick = onClick
            )
        }
    )
}

/**
 * Previews and callers that leave out bedCount and bathCount get 0, which only matters for the
 * BEDS and BATHS titles.
 */
@Composable
internal fun ImageTileCategoryCard(
    categoryGroup: PhotoCategoryGroup,
    isSelected: Boolean,
    bedCount: Int = 0,
    bathCount: Int = 0,
    contentWidth: Dp = 112.dp,
    contentHeight: Dp = 64.dp,
    onClick: () -> Unit
) {
    // This is null for a group with no photos, so the image gets a null model and an empty
    // description, and only the overlay, icon and title are left.
    val firstPhoto = categoryGroup.photos.firstOrNull()

    // Card with subtle border for selected state
    Box(
        modifier = Modifier
            .width(contentWidth + 4.dp)
            .height(contentHeight + 4.dp)
            .border(
                width = if (isSelected) 2.dp else 0.dp,
                color = if (isSelected) {
                    // Selected cards get a 2dp ring in the secondary color inside the 4dp gap
                    // between the outer box and the clipped image.
                    MaterialTheme.colorScheme.secondary
                } else {
                    // A 0.dp width is Compose's hairline, so unselected cards still draw a
                    // one-pixel surface-colored stroke rather than none.
                    MaterialTheme.colorScheme.surface
                },
                shape = RoundedCornerShape(12.dp)
            )
            .padding(4.dp)
            .clip(RoundedCornerShape(8.dp))
            .noRippleClickable(onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Real photo background if available
        RentAsyncImage(
            model = firstPhoto?.let { ListingPhoto(it.first) },
            contentDescription = firstPhoto?.first?.caption.orEmpty(),
            modifier = Modifier.fillMaxSize(),
            imageScale = ContentScale.Crop
        ) {}
        // Semi-transparent overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Category icon at top-left, name at bottom-left
            val title = getCategoryTitle(categoryGroup.category, bedCount, bathCount)
            // The icon reuses the resolved title as its content description, so it changes with
            // locale and with the bed and bath counts.
            Icon(
                painter = painterResource(id = getCategoryIcon(categoryGroup.category)),
                contentDescription = title,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(16.dp),
                tint = Color.White
            )

            // With the default 112x64dp, the outer box is 116x68dp and the 4dp padding leaves a
            // 108x60dp clipped area, so the text sits 12dp and 8dp inside that.
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.rentSubheader3,
                modifier = Modifier
                    .semantics {
                        // The tag is built from the localized title, so tests that find it by tag
                        // depend on locale and counts; for example, a selected card titled Kitchen
                        // gets "photo_category_Kitchen_selected".
                        testTag =
                            "photo_category_$title${if (isSelected) "_selected" else ""}"
                    }
                    .align(Alignment.BottomStart)
            )
        }
    }
}

/**
 * Helper to get a category title.
 */
@Composable
private fun getCategoryTitle(
    category: PhotoCategory,
    bedCount: Int,
    bathCount: Int
): String {
    // The when has no else branch, so a new PhotoCategory value will not compile until it is
    // mapped here and in getCategoryIcon.
    return when (category) {
        // The count is passed twice: first to pick the plural form, then as the format argument
        // that fills the number into the string.
        PhotoCategory.BEDS -> pluralStringResource(R.plurals.bed, bedCount, bedCount)
        PhotoCategory.BATHS -> pluralStringResource(R.plurals.bath, bathCount, bathCount)
        PhotoCategory.EXTERIOR -> stringResource(R.string.exterior)
        PhotoCategory.AMENITIES -> stringResource(R.string.amenities)
        PhotoCategory.LIVING -> stringResource(R.string.living_room)
        PhotoCategory.KITCHEN -> stringResource(R.string.kitchen)
        PhotoCategory.ALL -> stringResource(R.string.all_photos)
        PhotoCategory.OTHER -> stringResource(R.string.other)
    }
}

/**
 * Helper to get an icon for a category.
 */
@DrawableRes
@Composable
private fun getCategoryIcon(category: PhotoCategory): Int {
    return when (category) {
        PhotoCategory.BEDS -> R.drawable.ic_bed
        PhotoCategory.BATHS -> R.drawable.ic_garden_tub
        PhotoCategory.EXTERIOR -> R.drawable.ic_green_community
        PhotoCategory.AMENITIES -> R.drawable.ic_laundry_facility
        PhotoCategory.LIVING -> R.drawable.ic_furnished_apartments
        PhotoCategory.KITCHEN -> R.drawable.ic_refrigerator
        // OTHER and ALL have no icon of their own and share the no-image drawable.
        PhotoCategory.OTHER,
        PhotoCategory.ALL -> R.drawable.ic_no_image
    }
}

// endregion

@Composable
fun CategorizedPhotosList(
    photos: List<Pair<Photo, Int>>,
    onPhotoClicked: (Int) -> Unit,
    onPillClicked: () -> Unit,
) {
    // The list state survives recomposition; only the effect below resets it.
    val listState = rememberLazyListState()

    // Maintain scroll position during recomposition but reset when category changes
    LaunchedEffect(photos) {
        // This effect will only run when the photos list changes,
        // which happens when switching categories
        listState.scrollToItem(0)
    }

    // The photoId key must be unique within one category's list, or the lazy column rejects it.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Use the photo ID as the key to help with recompositions
        itemsIndexed(
            items = photos,
            key = { _, item -> item.first.photoId }
        ) { index, (photo, photoIndex) ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onPhotoClicked(photoIndex) }
            ) {
                // Images fill the row width and are cropped to the height RentAsyncImage gives
                // them.
                RentAsyncImage(
                    model = ListingPhoto(photo),
                    contentDescription = photo.caption.orEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    imageScale = ContentScale.Crop
                ) {}
                // Position pill, opens the full gallery
                Text(
                    text = "${index + 1}/${photos.size}",
                    color = Color.White,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .noRippleClickable(onPillClicked)
                )
            }
        }
    }
}

/**
 * Each preview is drawn once for each theme that DarkModeProvider supplies.
 */
@Preview
@Composable
private fun ImageTileCategoryCardSelectedPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        ImageTileCategoryCard(
            categoryGroup = previewLivingCategory,
            isSelected = true,
            onClick = {}
        )
    }
}

/**
 * The kitchen sample is shown unselected, so this preview shows the hairline surface border and no
 * highlight.
 */
@Preview
@Composable
private fun ImageTileCategoryCardUnselectedPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        ImageTileCategoryCard(
            categoryGroup = previewKitchenCategory,
            isSelected = false,
            onClick = {}
        )
    }
}

/**
 * The Int in each pair is what a photo tap reports; these samples number each group's photos from
 * 0 and use photo IDs that are unique across both groups.
 */
internal val previewLivingCategory = PhotoCategoryGroup(
    category = PhotoCategory.LIVING,
    photos = listOf(
        Pair(
            Photo(
                photoId = "1",
                caption = "Living Room",
                category = "living"
            ), 0
        ),
        Pair(
            Photo(
                photoId = "2",
                caption = "Living Room 2",
                category = "living"
            ), 1
        )
    )
)

/**
 * Its captions and IDs differ from the living sample, so both previews render different images and
 * descriptions.
 */
internal val previewKitchenCategory = PhotoCategoryGroup(
    category = PhotoCategory.KITCHEN,
    photos = listOf(
        Pair(
            Photo(
                photoId = "3",
                caption = "Kitchen",
                category = "kitchen"
            ), 0
        ),
        Pair(
            Photo(
                photoId = "4",
                caption = "Kitchen 2",
                category = "kitchen"
            ), 1
        )
    )
)
