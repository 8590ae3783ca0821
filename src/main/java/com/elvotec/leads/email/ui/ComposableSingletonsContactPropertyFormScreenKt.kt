/*
 * Holds two composable lambdas that each render ContactPropertyFormScreen with fixed sample data:
 * a listing at Southside View, an Idle send state, a form flagged valid, and callbacks that do
 * nothing. The first fills every contact field and sets isCollapsed to true. The second sets only
 * the message and move-in date, so the other fields take whatever defaults ContactPropertyForm
 * declares. Both build the message from the leads_email_message string with the address as its
 * format argument. Both take the move-in date, and the value getDefaultMoveInDate returns, from
 * LocalDate.now(), so the dates shown follow the day the lambda runs.
 */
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
 * Each lambda is stored once as a field of this object, so the same function instance is reused
 * instead of being rebuilt. The MutableStateFlow values are created inside the lambda bodies
 * without remember, so every run of a body makes new flows. Changing the Idle state or the true
 * validForm value is how a different state of the screen would be shown.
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
              phone = "8889997775",
              moveInDate = LocalDate.now(),
              isCollapsed = true
          ),
          contactPropertyState = MutableStateFlow<ContactPropertyState>(ContactPropertyState.Idle),
          validForm = MutableStateFlow<Boolean>(true),
          contactPropertyActions = ContactPropertyActions(
              onUpdateMessage = {  },
              onUpdateFirstName = {  },
              onUpdateLastName = {  },
              onUpdateEmail = {  },
              onUpdatePhone = {  },
              onUpdateMoveInDate = {  },
              getDefaultMoveInDate = { LocalDate.now() }
          ),
          legalUrls = LegalUrls(
              termsOfUse = "something",
              privacyPolicy = "something"
          ),
          navBarNavigation = LeadsNavBarActions(),
          screenTitle = stringResource(R.string.send_message),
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
          contactPropertyState = MutableStateFlow<ContactPropertyState>(ContactPropertyState.Idle),
          validForm = MutableStateFlow<Boolean>(true),
          contactPropertyActions = ContactPropertyActions(
              onUpdateMessage = {  },
              onUpdateFirstName = {  },
              onUpdateLastName = {  },
              onUpdateEmail = {  },
              onUpdatePhone = {  },
              onUpdateMoveInDate = {  },
              getDefaultMoveInDate = { LocalDate.now() }
          ),
          legalUrls = LegalUrls(
              termsOfUse = "something",
              privacyPolicy = "something"
          ),
          navBarNavigation = LeadsNavBarActions(),
          screenTitle = stringResource(R.string.send_message),
          onError = {  }
      )
  }
}
