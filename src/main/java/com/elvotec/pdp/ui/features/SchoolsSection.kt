/*
 * Builds an expandable section that lists schools grouped by district and ends with a disclaimer
 * that has a tappable info icon. SchoolsSection passes the caller's expansion flag and toggle
 * callback to ExpandableSection and supplies SchoolsContent as the body. SchoolsContent walks the
 * grouped map and builds one SchoolCard for each named school. Each card shows a coloured rating
 * circle beside the school's name, grade and type, and distance. ratingCircleColors turns the
 * rating string into a background and foreground pair, and the circle's text uses the same pair so
 * the two always match.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.base.foundation.theme.rentTiny
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.School
import com.elvotec.pdp.presentation.features.SchoolsData

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds no state of its own: isExpanded comes from the caller and changes only through onExpand,
 * so the caller must pass the new value back for the section to open or close. Only schoolsMap is
 * read from schoolsData.
 */
@Composable
fun SchoolsSection(
    schoolsData: SchoolsData,
    disclaimer: () -> Unit,
    isExpanded: Boolean,
    onExpand: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    ExpandableSection(
        isExpanded = isExpanded,
        onExpand = onExpand,
        header = { expandedState ->
            HeaderWithDetail(
                lineOne = stringResource(R.string.feature_schools_title),
                lineTwo = stringResource(R.string.feature_schools_description),
                expandedState = expandedState,
            )
        },
        modifier = modifier,
        content = { SchoolsContent(schoolsData.schoolsMap, disclaimer) }
    )
}

@Composable
private fun SchoolsContent(
    schoolsGrouped: Map<String?, List<School>>,
    disclaimer: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
        // Districts appear in the map's own iteration order, so any sorting of groups has to be
        // done before the map reaches this composable.
        schoolsGrouped.entries.forEach { (district, schools) ->
            // Schools without a district are grouped under a generic heading
            SectionSubheaderText(
                district ?: stringResource(R.string.feature_schools_other_schools),
                modifier = Modifier
                    .padding(vertical = Spacing.small)
                    .semantics { testTag = "school_district_name" }
            )
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
                // Schools with a null name are dropped here, so SchoolInformation's empty-string
                // fallback for the name is not reached from this path. Every card is followed by a
                // divider, including the last one in a district.
                schools
                    .filter { it.name != null }
                    .forEach {
                        SchoolCard(it)
                        RentDivider()
                    }
            }
        }
        // The disclaimer is shown once, after all the groups. It still appears when the map is
        // empty.
        SchoolsDisclaimer(disclaimer)
    }
}

/**
 * The first row reads as one sentence: the info text, then the info icon, then a full stop, so the
 * icon sits inline just before the period. The details text goes on its own line below.
 */
@Composable
private fun SchoolsDisclaimer(disclaimer: () -> Unit) {
    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.feature_schools_disclaimer_info),
                modifier = Modifier.semantics { testTag = "schools_disclaimer" },
                lineHeight = 20.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3
            )
            // This icon is the only place where the disclaimer callback is invoked. Tapping it
            // runs disclaimer through noRippleClickable. The 2dp start padding keeps the icon
            // close to the text before it.
            Icon(
                painterResource(id = R.drawable.ic_information),
                "",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .noRippleClickable(disclaimer),
                tint = MaterialTheme.colorScheme.secondary
            )
            Text(
                text = ".",
                modifier = Modifier.semantics { testTag = "schools_disclaimer" },
                lineHeight = 20.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.rentBody3
            )
        }
        Text(
            stringResource(R.string.feature_schools_disclaimer_details),
            modifier = Modifier.semantics { testTag = "schools_disclaimer" },
            lineHeight = 20.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody3
        )
    }
}

@Composable
private fun SchoolCard(
    school: School,
) {
    // The rating circle has a fixed size and sits on the left. The information column follows it
    // with a 16dp gap, centred vertically against the circle.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RatingsCircle(school = school)
        SchoolInformation(school = school)
    }
}

@Composable
private fun SchoolInformation(school: School) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            school.name ?: "",
            modifier = Modifier.semantics { testTag = "school_name" },
            lineHeight = 24.sp,
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.rentSubheader3
        )

        // The grade line appears only when grade is non-null. For example, grade "K-5" with type
        // "public" passes "K-5" and "Public" to string_dot_string, because the type is capitalised
        // using the current locale. That result is then inserted into feature_schools_grades. A
        // null type passes an empty string as the second argument.
        school.grade?.let { grade ->
            val date = stringResource(
                R.string.string_dot_string,
                grade,
                school.type?.capitalize(Locale.current) ?: ""
            )

            SectionParagraphText(
                stringResource(R.string.feature_schools_grades, date),
                modifier = Modifier.semantics { testTag = "school_grades_and_type" }
            )
        }
        // The distance line is left out when milesToGeoCode is null. When it is present, the value
        // goes into feature_schools_miles_to unchanged.
        school.milesToGeoCode?.let {
            SectionParagraphText(
                stringResource(R.string.feature_schools_miles_to, it),
                modifier = Modifier.semantics { testTag = "distance_to_school" }
            )
        }
    }
}

@Composable
private fun RatingsCircle(
    school: School
) {
    // The pair is computed once. Its first colour fills the circle and its second colour is used
    // for the rating text, so the two cannot drift apart.
    val colors = ratingCircleColors(school.overallRating)

    Box(
        modifier = Modifier
            .size(56.dp)
            .background(color = colors.first, shape = CircleShape)
            .semantics { testTag = "school_rating" },
        contentAlignment = Alignment.Center
    ) {
        // Which content is shown depends only on null-ness, not on whether the rating parses. A
        // non-numeric rating such as "A" is still displayed as the rating, but with the no-rating
        // colours that ratingCircleColors falls back to.
        school.overallRating?.let {
            RatingsCircleContent(rating = it, colors = colors)
        } ?: run {
            NoRatingsCircle()
        }
    }
}

@Composable
private fun RatingsCircleContent(
    rating: String,
    colors: Pair<Color, Color>
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The raw rating string is displayed, not the parsed integer. For example, "07" is shown
        // as "07" but coloured as 7, which is in the medium range.
        SectionSubheaderText(rating, color = colors.second)
        Text(
            text = stringResource(id = R.string.over_ten),
            style = MaterialTheme.typography.rentBody4,
            color = colors.second
        )
    }
}

/**
 * Uses the no-rating foreground directly. This matches the no-rating background that
 * ratingCircleColors returns for a null rating, so the label contrasts with the circle behind it.
 */
@Composable
private fun NoRatingsCircle() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        SectionSubheaderText(
            stringResource(id = R.string.nr),
            color = componentColor.schoolRatingNoneForeground
        )
        Text(
            text = stringResource(id = R.string.no_rating),
            style = MaterialTheme.typography.rentTiny,
            color = componentColor.schoolRatingNoneForeground
        )
    }
}

@Composable
private fun ratingCircleColors(overallRating: String?): Pair<Color, Color> {
    val appColors = componentColor
    // A null rating is handled before any parsing, so it needs no branch in the when below.
    return if (overallRating == null) {
        appColors.schoolRatingNoneBackground to appColors.schoolRatingNoneForeground
    } else {
        // The rating is parsed as an integer; a string that is not a plain integer gets the
        // no-rating colours. 0–3 is low, 4–7 medium and 8–10 high. For example, "5" gives the
        // medium colours. Any other integer, such as 11 or -1, falls back to the no-rating colours.
        when (overallRating.toIntOrNull() ?: -1) {
            in (0..3) -> appColors.schoolRatingLowBackground to appColors.schoolRatingLowForeground
            in (4..7) -> appColors.schoolRatingMediumBackground to appColors.schoolRatingMediumForeground
            in (8..10) -> appColors.schoolRatingHighBackground to appColors.schoolRatingHighForeground
            else -> appColors.schoolRatingNoneBackground to appColors.schoolRatingNoneForeground
        }
    }
}

/**
 * Each theme state supplied by DarkModeProvider is passed to PreviewAppTheme, so the preview can
 * be rendered in every mode the provider offers.
 */
@Composable
private fun SchoolSectionForPreview(
    @PreviewParameter(DarkModeProvider::class) darkModeState: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkModeState) {
    }
}
