/*
 * Builds a small nav host with one composable screen and one bottom-sheet route that carries a
 * TrackingScreenName. The test navigates to the sheet, checks that it shows the argument, closes
 * it through popBackStack, and checks that the start screen is showing again. The typeMap pairs
 * the argument's type with a CustomNavType built from its serializer, so the route can be written
 * into the back stack and decoded from it.
 */
package com.elvotec.base.foundation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.domain.service.TrackingScreenName
import com.stefanoq21.material3.navigation.ModalBottomSheetLayout
import com.stefanoq21.material3.navigation.bottomSheet
import com.stefanoq21.material3.navigation.rememberBottomSheetNavigator
import kotlin.reflect.typeOf
import kotlinx.serialization.Serializable
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BottomSheetRouteTest {
    @get:Rule
    val rule = createComposeRule()

    @Serializable
    object Home

    @Serializable
    data class Sheet(val from: TrackingScreenName)

    @Test
    fun sheetRouteOpensWithItsArgumentAndClosesWhenPopped() {
        lateinit var nav: NavHostController
        rule.setContent {
            AppTheme {
                // Wired as MainNavigation and the account sheet (savedSearchLogin) wire theirs.
                val sheets = rememberBottomSheetNavigator(skipPartiallyExpanded = true)
                // Passing the sheet navigator to the controller puts bottomSheet destinations
                // under that navigator, which draws them inside ModalBottomSheetLayout.
                nav = rememberNavController(sheets)
                // With sheet gestures off, swiping cannot dismiss the sheet, so the test closes it
                // only with the Close button.
                ModalBottomSheetLayout(
                    bottomSheetNavigator = sheets,
                    sheetGesturesEnabled = false,
                    sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
                    containerColor = MaterialTheme.colorScheme.surface,
                    tonalElevation = 0.dp,
                    dragHandle = null,
                ) {
                    NavHost(nav, startDestination = Home) {
                        composable<Home> { Text("home") }
                        bottomSheet<Sheet>(
                            typeMap = mapOf(typeOf<TrackingScreenName>() to CustomNavType(TrackingScreenName::class.java, TrackingScreenName.serializer())),
                        ) {
                            // toRoute decodes Sheet from the entry's arguments through the
                            // typeMap. SRP_LIST's rawValue is "srp", which is why the test looks
                            // for "sheet from srp".
                            Text("sheet from ${it.toRoute<Sheet>().from.rawValue}")
                            TextButton(onClick = { nav.popBackStack() }) { Text("Close") }
                        }
                    }
                }
            }
        }

        /**
         * Navigates on the UI thread after composition, once setContent has assigned nav.
         */
        rule.runOnIdle { nav.navigate(Sheet(TrackingScreenName.SRP_LIST)) }
        rule.onNodeWithText("sheet from srp").assertIsDisplayed()
        rule.onNodeWithText("Close").performClick()
        /**
         * assertDoesNotExist, not an is-not-displayed check, so the popped sheet must leave the
         * composition entirely.
         */
        rule.onNodeWithText("sheet from srp").assertDoesNotExist()
        rule.onNodeWithText("home").assertIsDisplayed()
    }
}
