package com.elvotec.leads.email.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.domain.model.Listing
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyForm
import com.elvotec.leads.email.presentation.ContactPropertyState
import com.elvotec.main.legal.LegalUrls

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Two fixed form screen setups with callbacks that do nothing, so they render without a live flow
 * behind them. Both pass the same address to the listing and to the message text, so the two
 * always match. The move-in date and the minimum move-in date both come from today's date, which
 * puts the chosen date right on the allowed lower bound. Both set the captcha as required and
 * start the state at Idle. The second setup leaves the name, email and phone fields at the form's
 * own defaults.
 */
internal object `ComposableSingletons$ContactPropertyFormScreenKt` {

  // Form screen with every contact field filled in
  internal val `lambda$_1465522041`: @Composable (() -> Unit) = {
      val listing = Listing(
          id = "",
          address = "Southside View"
      )

      ContactPropertyFormScreen(
          listing = listing,
          form = ContactPropertyForm(
              message = stringResource(R.string.leads_email_message, "Southside View"),
              firstName = "John",
              lastName = "Wick",
              email = "test@test.com",
              phoneNumber = "8889997775",
              moveInDate = LocalDate.now(),
              isNotificationActive = true
          ),
          state = MutableStateFlow<ContactPropertyState>(ContactPropertyState.Idle),
          captchaRequired = MutableStateFlow<Boolean>(true),
          actions = ContactPropertyActions(
              onMessageChange = {  },
              onFirstNameChange = {  },
              onLastNameChange = {  },
              onEmailChange = {  },
              onPhoneChange = {  },
              onMoveInDateChange = {  },
              minMoveInDate = { LocalDate.now() }
          ),
          legalUrls = LegalUrls(
              url1 = "something",
              url2 = "something"
          ),
          leadsNavBarActions = LeadsNavBarActions(),
          sendMessageString = stringResource(R.string.send_message),
          onError = {  }
      )
  }

  // Form screen with only the message and move-in date set
  internal val `lambda$_700889533`: @Composable (() -> Unit) = {
      val listing = Listing(
          id = "",
          address = "Southside View"
      )
      ContactPropertyFormScreen(
          listing = listing,
          form = ContactPropertyForm(
              message = stringResource(R.string.leads_email_message, "Southside View"),
              moveInDate = LocalDate.now()
          ),
          state = MutableStateFlow<ContactPropertyState>(ContactPropertyState.Idle),
          captchaRequired = MutableStateFlow<Boolean>(true),
          actions = ContactPropertyActions(
              onMessageChange = {  },
              onFirstNameChange = {  },
              onLastNameChange = {  },
              onEmailChange = {  },
              onPhoneChange = {  },
              onMoveInDateChange = {  },
              minMoveInDate = { LocalDate.now() }
          ),
          legalUrls = LegalUrls(
              url1 = "something",
              url2 = "something"
          ),
          leadsNavBarActions = LeadsNavBarActions(),
          sendMessageString = stringResource(R.string.send_message),
          onError = {  }
      )
  }
}
