/*
 * Robolectric tests of MainActivity's Account tab against a stub server. openAccountTab grants the
 * notification permission and runs a sign-in through UserUseCase, a guest by default, or a login
 * or new account. It then launches MainActivity and taps the Account tab. The tests cover logging
 * in, creating an account, password reset, Google sign-in, profile editing, signing out, deleting
 * the account, the theme, settings links and the privacy switch. Each checks the screen and also
 * the server's store or a service taken from Koin. Koin is stopped after each test, and services
 * are looked up again on each use.
 */
package com.elvotec.main.account.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import com.elvotec.base.runIdlingMainLooper
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.isGuest
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.usecase.AppSettingsUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.stubs.credentials.GoogleCredentialProviderStandIn
import com.elvotec.main.ui.MainActivity
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class, qualifiers = "w400dp-h1600dp")
class AccountTabTest {
    companion object {
        /**
         * One server for the whole class: accounts created or deleted by one test stay in its
         * store for the next.
         */
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() { stopKoin() }

    /**
     * A getter, so each use returns the current application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<RentApplication>()
    /**
     * Resolved from the current Koin context on every read; a stored instance would outlive the
     * stopKoin that runs after each test.
     */
    private val users get() = GlobalContext.get().get<UserUseCase>()

    /**
     * Set by openAccountTab; only the theme test reads it.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * Each call takes the next recorded start off Robolectric's queue, so calls must follow the
     * taps in the same order.
     */
    private fun startedActivity(): Intent = shadowOf(app).nextStartedActivity

    private fun openAccountTab(signIn: suspend UserUseCase.() -> Unit = { getGuestUser() }) {
        // Granted, so the start asks for no notification permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The session is set up before the launch, so the tab first shows that user.
        runIdlingMainLooper { users.signIn() }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // More than one node can carry "Account"; the first is tapped.
        compose.onAllNodesWithText("Account").onFirst().performClick()
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openLogin() =
        compose.onNode(hasAnyAncestor(hasTestTag("Log In")) and hasClickAction()).performClick()

    @Test
    fun logInShowsTheWrongPasswordErrorThenSignsIn() {
        openAccountTab()
        openLogin()
        compose.onNodeWithTag("Email Address").performTextInput("demo@example.com")
        compose.onNodeWithTag("Password").performTextInput("wrong-password")
        // The stub server rejects the wrong password, and the screen reports it with this message.
        compose.onNodeWithTag("log_in_button").performClick()
        waitForText("Incorrect email or password.")

        // Replacement, so the correct password is not appended to the wrong one.
        compose.onNodeWithTag("Password").performTextReplacement("password123")
        compose.onNodeWithTag("log_in_button").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("profile_email_address") and hasText("demo@example.com")).fetchSemanticsNodes().isNotEmpty() }
        // The profile can show while the login sheet is still sliding out.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("login_page_title")).fetchSemanticsNodes().isEmpty() }
        // After the wait, this confirms that the login title is gone from the tree.
        compose.onNodeWithTag("login_page_title").assertDoesNotExist()
    }

    @Test
    fun createAccountShowsFieldErrorsThenCreatesIt() {
        openAccountTab()
        compose.onNodeWithTag("create_account_btn").performClick()
        // A field shows its message once left.
        compose.onNodeWithTag("First Name").performTextInput("A")
        // The field is left empty after it has been typed in, which is what brings up its message.
        compose.onNodeWithTag("First Name").performTextReplacement("")
        compose.onNodeWithTag("Password").performTextInput("sesame-street")
        // The confirmation differs from the password by one trailing letter.
        compose.onNodeWithTag("Confirm Password").performTextInput("sesame-streets")
        compose.onNodeWithTag("Last Name").performTextInput("Lee")
        compose.onNodeWithTag("Email Address").performTextInput("sam.lee@example.com")
        compose.onNodeWithText("Please enter your first name.").assertExists()
        compose.onNodeWithText("Passwords do not match.").assertExists()
        compose.onNodeWithTag("create_account_button").assertIsNotEnabled()

        // The field is empty at this point, so typing leaves exactly "Sam".
        compose.onNodeWithTag("First Name").performTextInput("Sam")
        compose.onNodeWithTag("Confirm Password").performTextReplacement("sesame-street")
        compose.onNodeWithTag("create_account_button").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("profile_email_address") and hasText("sam.lee@example.com")).fetchSemanticsNodes().isNotEmpty() }
        // The account must reach the server with the first name given on the form.
        assertTrue(stubServer.server.store.users.values.any { it.email == "sam.lee@example.com" && it.givenName == "Sam" })
    }

    @Test
    fun forgotPasswordRequestsAReset() {
        openAccountTab()
        openLogin()
        compose.onNodeWithTag("Email Address").performTextInput("demo@example.com")
        compose.onNodeWithText("Forgot password?").performClick()
        // Continue sends the reset for the e-mail already typed on the login sheet; the server
        // records exactly one reset.
        compose.onNodeWithTag("continue_btn").performClick()
        waitForText("Check your email for a link to reset your password.")
        assertEquals("demo@example.com", stubServer.server.store.passwordResets.single()["email"])
    }

    /**
     * Google's provider on the device is the stand-in. Robolectric's framework credential service
     * never answers, so it is taken away and Credential Manager turns to the provider the package
     * declares, as it does where the framework has none.
     */
    @Test
    fun continueWithGoogleSignsInThroughCredentialManager() {
        // The framework's credential service is marked unavailable.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = app.packageName
            name = "androidx.credentials.playservices.CredentialProviderMetadataHolder"
            metaData = Bundle().apply {
                putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", GoogleCredentialProviderStandIn::class.java.name)
            }
        })
        openAccountTab()
        compose.onNodeWithTag("google_sign_in_btn").performClick()
        val email = GoogleCredentialProviderStandIn.EMAIL
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("profile_email_address") and hasText(email)).fetchSemanticsNodes().isNotEmpty() }
        // The session's user must have the Google account type.
        assertEquals(UserAccountType.Google, users.user.value?.accountType)
        // The server's record for that e-mail lists Google as its only provider.
        assertEquals(listOf("GOOGLE"), stubServer.server.store.users.values.single { it.email == email }.providers.toList())
    }

    @Test
    fun editProfileSavesNamePhoneAndMoveInDate() {
        // The demo account is logged in, since the profile link belongs to a signed-in user.
        openAccountTab { login("demo@example.com", "password123") }
        compose.onNodeWithTag("profile_edit_link").performClick()
        // The text fields are found by their editable label text, not by tags.
        compose.onNode(hasSetTextAction() and hasText("First name")).performTextReplacement("Danielle")
        compose.onNode(hasSetTextAction() and hasText("Phone (optional)")).performTextInput("5125550147")
        // The date field opens on a month from today; the 15th of the month after is picked.
        val moveIn = LocalDate.now().plusDays(30).plusMonths(1).withDayOfMonth(15)
        // The tag sits on an inner node, so it is searched for in the unmerged tree.
        compose.onNodeWithTag("Date Picker", useUnmergedTree = true).performClick()
        compose.onNodeWithContentDescription("Change to next month").performClick()
        // The picker's day label spells out the weekday, month, day and year in US English, so the
        // same pattern finds the day to tap.
        compose.onNodeWithText(moveIn.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))).performClick()
        compose.onNodeWithText("Ok").performClick()
        compose.onNodeWithTag("save_btn").performClick()

        // The account is stored first and the contact card (phone, date) after it.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("profile_phone_number")).fetchSemanticsNodes().isNotEmpty() }
        // The field shows the full name: the new first name with the account's stored last name.
        compose.onNodeWithTag("profile_first_name").assertTextEquals("Danielle Rivera")
        compose.onNodeWithTag("profile_phone_number").assertTextEquals("(512) 555-0147")
        // The profile formats the date with the default locale, unlike the picker label above.
        compose.onNodeWithTag("profile_move_in_date").assertTextEquals("Move in on " + moveIn.format(DateTimeFormatter.ofPattern("MMM d, yyyy")))
        // zid-demo-0001 is the key of the demo account in the server's store.
        assertEquals("Danielle", stubServer.server.store.users.getValue("zid-demo-0001").givenName)
    }

    @Test
    fun signOutAfterConfirmingLeavesAGuest() {
        openAccountTab { login("demo@example.com", "password123") }
        compose.onNodeWithTag("Sign Out").performClick()
        // The dialog's capitalised button confirms the sign-out.
        compose.onNodeWithText("SIGN OUT").performClick()
        // The create-account button returns once the session is a guest again.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("create_account_btn")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(users.user.value.isGuest)
    }

    @Test
    fun deleteAccountAfterConfirmingRemovesIt() {
        // A fresh account is deleted, so demo, which other tests in this class log in with, stays
        // in the shared store.
        openAccountTab { userCreate("Pat", "Doe", "pat.doe@example.com", "sesame-street") }
        compose.onNodeWithTag("Delete My Account").performClick()
        compose.onNodeWithText("DELETE").performClick()
        waitForText("Your account has been deleted.")
        // The account is removed from the server and the session falls back to a guest.
        assertTrue(stubServer.server.store.users.values.none { it.email == "pat.doe@example.com" })
        assertTrue(users.user.value.isGuest)
    }

    /** The picked theme is applied to the screen at once and kept for the next start. */
    @Test
    fun appearanceDarkIsAppliedAndKept() {
        openAccountTab()
        lateinit var activity: MainActivity
        compose.onNodeWithTag("set_app_theme").performClick()
        compose.onNodeWithText("Dark mode").performClick()
        compose.onNodeWithText("Submit").performClick()
        // waitForIdle lets the theme choice be applied before the activity is read.
        compose.waitForIdle()
        scenario.onActivity { activity = it }
        // The theme the activity is showing now.
        assertEquals(AppTheme.DARK, activity.getAppThemeState().value)
        // The theme kept in the app settings for the next start.
        assertEquals(AppTheme.DARK, runIdlingMainLooper { GlobalContext.get().get<AppSettingsUseCase>().getAppTheme().first() })
    }

    /** Licences, rating, feedback, the legal links and the version. */
    @Test
    fun settingsOpenTheirPagesAndShowTheVersion() {
        openAccountTab()
        // Only a maximum price is set, so the feedback text can be checked for that label alone.
        runIdlingMainLooper { GlobalContext.get().get<SearchUseCase>().storeFilters(Filters(price = Range(max = 2000.0))) }
        // The version and build shown come from the build's values.
        compose.onNodeWithTag("app_version_and_build").assertTextEquals("Version 12.4.0 (5361)")
        compose.onNodeWithText("Rate us").performClick()
        assertEquals("market://details?id=com.elvotec", startedActivity().dataString)
        compose.onNodeWithText("Send feedback").performClick()
        // Each started intent is taken in the order of the taps: rating first, then feedback.
        startedActivity().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // The search's maximum price is reported under its own label.
            val text = it.getStringExtra(Intent.EXTRA_TEXT)!!
            // The text is passed as the failure message, so a failure prints it.
            assertTrue(text, "Max price:" in text && "Min price:" !in text)
        }
        compose.onNodeWithTag("Terms of Use").performClick()
        assertEquals("https://www.example.com/company/terms-of-service", startedActivity().dataString)
        compose.onNodeWithTag("Open Source Licenses").performClick()
        // The licences page lists the libraries used, one of them named "apollo".
        waitForText("apollo")
    }

    /**
     * The switch stores the choice that the tracking adapters read (Comscore's consent label). The
     * Comscore SDK itself runs on a native core that does not load on the JVM, so the stored flow
     * it collects is what is checked.
     */
    @Test
    fun privacyShareUsageDataSwitchesOffAndOn() {
        openAccountTab()
        // This is the stored flow that the switch writes to.
        val shareUsageData = GlobalContext.get().get<LocalStorageService>().shareUsageData
        compose.onNodeWithTag("Privacy and Data").performClick()
        // onNode needs a single match: the Privacy page must show exactly one toggle.
        compose.onNode(isToggleable()).performClick()
        // The wait ensures the toggle shows off before the stored value is read.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOff()).fetchSemanticsNodes().isNotEmpty() }
        // The switch off stores false.
        assertEquals(false, runIdlingMainLooper { shareUsageData.first() })
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(true, runIdlingMainLooper { shareUsageData.first() })
    }
}
