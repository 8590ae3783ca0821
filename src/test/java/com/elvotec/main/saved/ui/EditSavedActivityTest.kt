/*
 * Checks that editing a saved search renames it and switches its alerts, and that push alerts are
 * gated by the notification permission. The demo user signs in against the stub server before the
 * main screen starts. The test opens the saved searches page, finds the intent the edit button
 * queued and launches the edit screen from it. It then drives the toggles and the name field,
 * saves, and checks the stub server's store and the saved tab. Koin is stopped after the test
 * because each application start sets it up again.
 */
package com.elvotec.main.saved.ui

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w400dp-h1600dp")
class EditSavedActivityTest {
    companion object {
        /**
         * One rule instance serves every test in the class, and its store is where the assertions
         * read what the app sent.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    private val app get() = ApplicationProvider.getApplicationContext<RentApplication>()

    /**
     * The test tag sits on a container, not on the switch, so this matches the toggleable node
     * anywhere beneath the tagged ancestor.
     */
    private fun toggle(tag: String) = compose.onNode(isToggleable() and hasAnyAncestor(hasTestTag(tag)))

    /** Push alerts need notifications: switching them on asks for the permission until it is given. */
    @Test
    fun editRenamesAndSwitchesAlertsAfterThePermissionPrompt() {
        // With notifications off, the first tap on the push toggle cannot turn it on and must ask
        // for the permission instead.
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        notifications.setNotificationsEnabled(false)
        // Signs in before the activity starts, so the main screen opens for the demo user with its
        // one saved search.
        runIdlingMainLooper { GlobalContext.get().get<UserUseCase>().login("demo@example.com", "password123") }
        ActivityScenario.launch(MainActivity::class.java)
        compose.onAllNodesWithText("Saved").onFirst().performClick()
        compose.onNodeWithText("Searches (1)").performClick()
        compose.onNodeWithTag("btn_edit_search").performClick()
        compose.waitForIdle()
        // Robolectric only records started activities, so this drains every queued intent and
        // keeps the last one aimed at the edit screen to launch it here.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val edit = started.last { it.component?.className == EditSavedActivity::class.java.name }
        val scenario = ActivityScenario.launch<EditSavedActivity>(edit)

        // Without permission the switch stays off and a permission request is queued; any() stops
        // reading the queue at the first match.
        toggle("saved_search_push_notifications_toggle").performClick().assertIsOff()
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS })

        // Granting the permission and enabling notifications together lets the same tap now turn
        // push alerts on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationsEnabled(true)
        toggle("saved_search_push_notifications_toggle").performClick().assertIsOn()
        toggle("saved_search_email_notifications_toggle").performClick().assertIsOff()
        compose.onNodeWithTag("saved_search_name_field").performTextReplacement("Austin two beds")
        compose.onNodeWithTag("Update").performClick()

        // The edit screen finishes only after the update has been handled; isFinishing is read
        // inside onActivity, and the flag is polled for up to ten seconds.
        compose.waitUntil(10_000) { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        // single() fails if the demo user has no saved search or more than one, so the edit must
        // have updated the search rather than added one.
        val search = stubServer.server.store.users.getValue("zid-demo-0001").searches.single()
        // All three fields are compared in one list, so a failure shows all of them at once.
        assertEquals(listOf("Austin two beds", true, false), listOf(search["name"], search["notificationPush"], search["notificationEmail"]))
        // The saved tab below lists the search under its new name.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("saved_search_title") and hasText("Austin two beds")).fetchSemanticsNodes().isNotEmpty() }
    }
}
