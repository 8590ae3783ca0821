package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.domain.model.Phone
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.leads.email.presentation.ContactPropertyForm
import com.elvotec.leads.email.presentation.ContactPropertyState
import com.elvotec.main.legal.LegalUrls
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow

/** Content of the e-mail lead submit button. */
internal val emailSubmitButtonContent: @Composable RowScope.() -> Unit = {
    RentPrimaryButtonTextBig(
        text = stringResource(R.string.send),
        modifier = Modifier.semantics { testTag = "email_submit_button" }
    )
}

/** Preview of the inline contact section with an empty form. */
internal val inlineContactPreviewEmpty: @Composable () -> Unit = {
    InlineContactPropertySection(
        isSingleUnit = true,
        phone = Phone(
            formatted = "(404) 555-0111",
            raw = "4045550111"
        ),
        formFlow = MutableStateFlow(
            ContactPropertyForm(
                email = stringResource(R.string.leads_email_message, "Cedar Grove Residences"),
                dateOfContact = LocalDate.now()
            )
        ),
        stateFlow = MutableStateFlow(ContactPropertyState.Idle),
        scheduleEnableFlow = MutableStateFlow(true),
        actions = ContactPropertyActions(
            onSubject = {},
            onName = {},
            onFirstName = {},
            onLastName = {},
            onReplyTo = {},
            onDateSelected = {},
            onRequestCalendar = {},
            onEnsureCalendarDate = { LocalDate.now() },
            onScheduleViewing = { _, _ -> },
            onBreadcrumb = { _, _ -> }
        ),
        legalUrlsFlow = MutableStateFlow(LegalUrls("something", "something")),
        modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
    )
}

/** Preview of the inline contact section with a filled-in form. */
internal val inlineContactPreviewFilled: @Composable () -> Unit = {
    InlineContactPropertySection(
        isSingleUnit = true,
        phone = Phone(
            formatted = "(404) 555-0111",
            raw = "4045550111"
        ),
        formFlow = MutableStateFlow(
            ContactPropertyForm(
                email = stringResource(R.string.leads_email_message, "Cedar Grove Residences"),
                firstName = "John",
                lastName = "Wick",
                replyTo = "test@test.example",
                phone = "8885550175",
                dateOfContact = LocalDate.now(),
                acceptedTerms = true
            )
        ),
        stateFlow = MutableStateFlow(ContactPropertyState.Idle),
        scheduleEnableFlow = MutableStateFlow(true),
        actions = ContactPropertyActions(
            onSubject = {},
            onName = {},
            onFirstName = {},
            onLastName = {},
            onReplyTo = {},
            onDateSelected = {},
            onRequestCalendar = {},
            onEnsureCalendarDate = { LocalDate.now() },
            onScheduleViewing = { _, _ -> },
            onBreadcrumb = { _, _ -> }
        ),
        legalUrlsFlow = MutableStateFlow(LegalUrls("something", "something")),
        modifier = Modifier
            .background(Color.LightGray)
            .padding(16.dp)
    )
}
