/*
 * Supplies two composable values for the schools section. The first renders SchoolsSection with
 * four sample School records, already expanded, over the same light gray background with 16 dp
 * padding. Its see-more and expansion-change callbacks do nothing, so isSchoolsExpanded stays
 * true. The second is a header lambda that takes the expanded flag and draws HeaderWithDetail with
 * the schools title and description. It reads its text through stringResource, so it must run
 * inside a composition with access to the app's resources.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail
import com.elvotec.domain.model.School
import com.elvotec.pdp.presentation.features.SchoolsData

// Preview content and header content for the schools section.
internal object `ComposableSingletons$SchoolsSectionKt` {
    /**
     * The records cover mixed cases. The first has a null district and a null rating, while the
     * rest have both. School types are private, charter and public. Distances are strings listed
     * unsorted (0.9, 1.7, 6.2, 1.8). Because onExpandedChange discards its argument, toggling
     * cannot collapse this section.
     */
    internal val `lambda$-1330522926`: @Composable () -> Unit = {
        SchoolsSection(
            modifier = Modifier.background(Color.LightGray).padding(16.dp),
            data = SchoolsData(
                schoolRecords = listOf(
                    School(
                        district = null,
                        grades = "K-8",
                        distance = "0.9",
                        name = "Most Blessed Sacrament School",
                        schoolType = "private",
                        rating = null
                    ),
                    School(
                        district = "East Baton Rouge Parish",
                        grades = "K-4",
                        distance = "1.7",
                        name = "Basis Baton Rouge",
                        schoolType = "charter",
                        rating = "8"
                    ),
                    School(
                        district = "East Baton Rouge Parish",
                        grades = "PK-8",
                        distance = "6.2",
                        name = "South Baton Rouge Charter Academy",
                        schoolType = "charter",
                        rating = "3"
                    ),
                    School(
                        district = "East Baton Rouge Parish",
                        grades = "6-8",
                        distance = "1.8",
                        name = "Woodlawn Middle School",
                        schoolType = "public",
                        rating = "6"
                    )
                )
            ),
            onSeeMoreClicked = {},
            isSchoolsExpanded = true,
            onExpandedChange = {}
        )
    }

    /**
     * The expanded flag is passed straight through as isExpanded. The title and detail come from
     * string resources rather than literals, so the shown text follows the app's resources and
     * locale.
     */
    internal val `lambda$-1623902720`: @Composable (Boolean) -> Unit = { expandedState ->
        HeaderWithDetail(
            title = stringResource(R.string.feature_schools_title),
            detail = stringResource(R.string.feature_schools_description),
            isExpanded = expandedState
        )
    }
}
