/*
 * Builds the shared frame of the main screens in Compose: a full-size scaffold, a fixed-height top
 * bar drawn below the status bar, and a bottom navigation bar of tab items. Callers pass the top
 * bar, bottom bar and content slots into MainScreenScaffold, and the content slot receives the
 * scaffold's inner padding. The bottom bar takes its click handlers from BottomNavigationActions.
 * It highlights a tab when the current route equals that tab's destination object.
 */
package com.elvotec.main.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentLegalBold
import com.elvotec.main.account.ui.Account
import com.elvotec.main.home.ui.Home
import com.elvotec.main.saved.ui.Favorites
import com.elvotec.main.srp.ui.Srp

@Composable
fun MainScreenScaffold(
    snackbarHostState: SnackbarHostState,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // testTagsAsResourceId exposes test tags in this whole subtree as resource ids for UI test
    // tools. imePadding comes after fillMaxSize, so the scaffold's area shrinks by the keyboard
    // height while it is shown.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true }
                .imePadding(),
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = { RentSnackbar(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface,
        content = content,
    )
}

@Composable
fun MainScreenTopBar(
    appBarColor: Color = componentColor.navigationBarBackground,
    statusBarColor: Color = componentColor.navigationBarBackground,
    content: @Composable RowScope.() -> Unit,
) {
    // Modifier order matters here. The first background paints statusBarColor over the status bar
    // inset, and statusBarsPadding then moves the later modifiers below that inset. The second
    // background therefore covers only the bar itself, 60 dp tall plus the inset overall. With the
    // defaults both colours are navigationBarBackground, so the bar and the status bar area read
    // as one strip.
    Row(
        modifier =
            Modifier
                .background(statusBarColor)
                .statusBarsPadding()
                .background(appBarColor)
                .height(60.dp)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

@Composable
fun MainTopBarTitle(title: String) {
    // The title sits 16 dp from the start edge and is centred vertically by the row.
    MainScreenTopBar {
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            color = componentColor.navigationBarForeground,
            style = MaterialTheme.typography.rentH5,
        )
    }
}

@Composable
fun BottomNavigationBar(
    bottomNavigationActions: BottomNavigationActions,
    currentRoute: Any?,
    modifier: Modifier = Modifier,
) {
    // navigationBarsPadding keeps the tab row clear of the system navigation bar.
    Surface(
        modifier = modifier.navigationBarsPadding(),
        color = componentColor.bottomBarBackground,
    ) {
        RentDivider()
        // selectableGroup, together with each item's selected semantics, lets accessibility
        // services treat the tabs as one group with a single selected entry. SpaceBetween inside
        // the 50 dp side padding pins the first and last tabs to the padded edges and spreads the
        // others evenly.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 50.dp)
                    .selectableGroup(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The home tab is drawn only when its handler is non-null. When it is null, the
            // remaining three tabs spread across the same width.
            bottomNavigationActions.onBottomBarHomeClick?.let {
                BottomNavBarItem(
                    icon = R.drawable.ic_home,
                    text = R.string.home,
                    selected = currentRoute == Home,
                    onClick = it,
                )
            }
            // Route matching uses equality against the destination objects, so a null route or any
            // other route highlights no tab.
            BottomNavBarItem(
                icon = R.drawable.ic_search,
                text = R.string.search,
                selected = currentRoute == Srp,
                onClick = bottomNavigationActions.onBottomBarSearchClick,
            )
            BottomNavBarItem(
                icon = R.drawable.ic_favorites,
                text = R.string.saved,
                selected = currentRoute == Favorites,
                onClick = bottomNavigationActions.onBottomBarFavoritesClick,
            )
            BottomNavBarItem(
                icon = R.drawable.ic_account,
                text = R.string.account,
                selected = currentRoute == Account,
                onClick = bottomNavigationActions.onBottomBarAccountClick,
            )
        }
    }
}

/**
 * Draws one tab as an icon above a label, both tinted with the same colour. The same string
 * resource serves as the icon's content description and as the label text.
 */
@Composable
private fun BottomNavBarItem(
    @DrawableRes icon: Int,
    @StringRes text: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val elementColor =
        if (selected) componentColor.bottomBarSelectedItem else componentColor.bottomBarDefaultItem
    // Selection is exposed through semantics. Clicks go straight to onClick through
    // noRippleClickable.
    Column(
        modifier = Modifier.semantics { this.selected = selected }.noRippleClickable(onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = stringResource(text),
            modifier = Modifier.height(24.dp),
            tint = elementColor,
        )
        Text(
            text = stringResource(text),
            modifier = Modifier.padding(top = 4.dp),
            color = elementColor,
            style = MaterialTheme.typography.rentLegalBold,
        )
    }
}
