package com.elvotec.leads.requesttourV2.presentation

import android.content.Context
import com.elvotec.leads.base.presentation.RequestATourTimeSlot
import java.time.LocalDate

/**
 * Input of the one-screen tour request. onError reports errors the screen recovers from (a legal
 * link that can't be opened); onFailure returns the request state to idle after a failed submit
 * was shown. The button label can be set remotely, so it is read through the context.
 */
data class RequestTourV2Actions(
    val onFirstNameChanged: (String) -> Unit,
    val onLastNameChanged: (String) -> Unit,
    val onEmailChanged: (String) -> Unit,
    val onPhoneChanged: (String) -> Unit,
    val onMoveInDateChanged: (LocalDate) -> Unit,
    val onMessageChanged: (String) -> Unit,
    val onSelectDate: (LocalDate) -> Unit,
    val onSelectTourTime: (RequestATourTimeSlot) -> Unit,
    val onFailure: () -> Unit,
    val onError: (Throwable) -> Unit,
    val requestTourLabel: (Context) -> String,
)
