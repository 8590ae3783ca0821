/*
 * Builds a highlights block: a header and description from string resources, then a horizontal row
 * of tags from the given strings, then an inset divider. HighlightsSection places these in order
 * inside a vertically padded column, and the preview wraps it in AppTheme with sample strings.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.HorizontalList
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.AppTheme

@Composable
fun HighlightsSection(
    highlights: List<String>,
) {
    Column(modifier = Modifier.padding(vertical = 20.dp)) {
        HighLightsHeader()
        HighlightsContent(highlights)

        // Inset 24dp on each side to line up with the header, with 20dp of space between the tag
        // row and the divider.
        RentDivider(
            modifier =
                Modifier.padding(horizontal = 24.dp)
                    .padding(top = 20.dp),
        )
    }
}

@Composable
private fun HighLightsHeader() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 20.dp),
    ) {
        SectionHeaderText(
            text = stringResource(R.string.feature_highlights_title),
            modifier = Modifier.padding(bottom = 12.dp),
        )
        SectionParagraphText(
            text = stringResource(R.string.feature_highlights_description),
        )
    }
}

@Composable
private fun HighlightsContent(list: List<String>) {
    HorizontalList(list, 8) {
        // Each element is already a String, so toString returns the same text; isSelected is fixed
        // to true, so every highlight uses the selected tag style.
        TextTag(
            tag = it.toString(),
            isSelected = true,
        )
    }
}

@Composable
private fun HighlightsPreview() {
    AppTheme {
        HighlightsSection(listOf("Lorem ipsum", "dolor sit amet", "consectetur", "adipiscing elit"))
    }
}
