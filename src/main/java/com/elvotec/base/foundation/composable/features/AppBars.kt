/*
 * Builds a fixed-height top app bar in Compose and several variants on top of it. The back-button,
 * single-title and two-line-title functions each turn their arguments into leading, title and
 * trailing slots and pass them to RentAppBar. RentAppBar stacks a title layer under a row that
 * puts the leading slot at the start and the trailing slot at the end. The title layer keeps equal
 * fixed gutters on both sides, so the title area is centered on the bar. Preview functions render
 * each variant inside the preview theme.
 */
package com.elvotec.base.foundation.composable.features

import com.elvotec.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentCaption
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader3

/**
 * Supplies only a leading icon button that calls onBack when tapped, so the trailing slot stays
 * null and becomes an empty spacer in RentAppBar.
 */
@Composable
fun AppBarWithBackButton(
    title: String,
    onBack: () -> Unit,
) = RentAppBarWithTitle(
    title = title,
    leading = {
        IconButton(
            onClick = onBack,
            content = {
                Image(
                    painter = painterResource(id = R.drawable.app_rent_icon_back),
                    contentDescription = stringResource(id = R.string.app_rent_toolbar_back_button_content_description),
                )
            }
        )
    }
)

/**
 * The title text fills the width of the gutter-bounded title box and is centered in it, so long
 * text wraps within that box.
 */
@Composable
fun RentAppBarWithTitle(
    leading: @Composable (() -> Unit)? = null,
    title: String,
    trailing: @Composable (() -> Unit)? = null,
) = RentAppBar(
    leading = leading,
    title = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            textAlign = TextAlign.Center,
            color = componentColor.navigationBarForeground,
            style = MaterialTheme.typography.rentH7,
        )
    },
    trailing = trailing
)

/**
 * Both lines are centered and cut to a single line with an ellipsis, so a long title never grows
 * the bar's height.
 */
@Composable
fun RentAppBarWithTwoLevelTitle(
    leading: @Composable (() -> Unit)? = null,
    title: String,
    subtitle: String?,
    pageTitleTestTag: String? = null,
    pageSubtitleTestTag: String? = null,
    trailing: @Composable (() -> Unit)? = null,
) = RentAppBar(
    leading = leading,
    title = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When no test tag is given, the text itself is used as the tag. For example, title
            // "AppBar" with a null pageTitleTestTag gets the tag "AppBar".
            Text(
                modifier = Modifier.semantics(mergeDescendants = false) { testTag = pageTitleTestTag ?: title },
                text = title,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                color = componentColor.navigationBarForeground,
                maxLines = 1,
                style = MaterialTheme.typography.rentSubheader3,
            )
            // A null subtitle leaves the column with the title line alone. The subtitle's tag
            // falls back to the subtitle text in the same way as the title's.
            if (subtitle != null) {
                Text(
                    modifier = Modifier.semantics(mergeDescendants = false) { testTag = pageSubtitleTestTag ?: subtitle },
                    text = subtitle,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    color = componentColor.navigationBarForeground,
                    maxLines = 1,
                    style = MaterialTheme.typography.rentCaption,
                )
            }
        }
    },
    trailing = trailing
)

@Composable
fun RentAppBar(
    modifier: Modifier = Modifier,
    leading: @Composable (() -> Unit)? = null,
    title: @Composable (RowScope.() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
    backgroundColor: Color = componentColor.navigationBarBackground,
    statusBarColor: Color = componentColor.navigationBarBackground,
) {
    // The status bar color is painted over the whole box, including the inset that
    // statusBarsPadding adds. The bar color and the 56dp height apply only inside that padding, so
    // the total height is the inset plus 56dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = statusBarColor)
            .statusBarsPadding()
            .background(color = backgroundColor)
            .height(height = 56.dp),
        contentAlignment = Alignment.Center
    ) {
        // The title layer is placed first, so the row placed after it is drawn above it and gets
        // touches first.
        if (title != null) {
            AppBarTitle(title)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The apply call returns the slot itself, so the elvis spacer is used only when the
            // slot is null. That keeps the row's ends in place when a slot is missing.
            leading?.apply { this() } ?: Spacer(Modifier)

            // This weighted spacer takes all free width, which pushes the trailing slot to the end
            // edge.
            Spacer(Modifier.weight(1F))

            trailing?.apply { this() } ?: Spacer(Modifier)
        }
    }
}

@Composable
private fun AppBarTitle(
    title: @Composable (RowScope.() -> Unit),
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 92dp gutters on each side match, so the title box is centered on the bar. On a
        // 360dp-wide bar the box gets 360 − 184 = 176dp.
        Spacer(modifier = Modifier.width(92.dp))
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box's own scope is nearer, so the Row's is named for the RowScope title.
            this@Row.title()
        }
        Spacer(modifier = Modifier.width(92.dp))
    }
}

/**
 * Each preview renders one variant inside PreviewAppTheme with sample strings and a back callback
 * that does nothing.
 */
@Preview
@Composable
private fun AppBarWithBackButtonPreview() {
    PreviewAppTheme {
        AppBarWithBackButton("AppBar", {})
    }
}

@Preview
@Composable
private fun AppBarWithTitlePreview() {
    PreviewAppTheme {
        RentAppBarWithTitle(title = "AppBar")
    }
}

@Preview
@Composable
private fun AppBarWithTwoLevelTitlePreview() {
    PreviewAppTheme {
        RentAppBarWithTwoLevelTitle(title = "AppBar", subtitle = "Subtitle")
    }
}

/**
 * The coloured leading and trailing blocks show where the slots sit relative to the centered
 * two-line title.
 */
@Preview
@Composable
private fun AppBarWithTwoLevelTitleAndButtonsPreview() {
    PreviewAppTheme {
        Box {
            RentAppBarWithTwoLevelTitle(
                leading = {
                    Text(
                        modifier = Modifier
                            .background(componentColor.navigationBarButton)
                            .padding(horizontal = 8.dp, vertical = 1.dp),
                        text = "Leading", color = componentColor.navigationBarForeground
                    )
                },
                title = "Another Title",
                subtitle = "Another Subtitle",
                trailing = {
                    Text(
                        modifier = Modifier
                            .background(componentColor.navigationBarButton)
                            .padding(horizontal = 8.dp, vertical = 1.dp),
                        text = "Trailing", color = componentColor.navigationBarForeground
                    )
                }
            )
        }
    }
}
