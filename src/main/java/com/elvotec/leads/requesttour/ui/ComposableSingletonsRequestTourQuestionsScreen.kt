/*
 * Provides composable lambdas for the tour questions screen: a themed back icon, a preview of the
 * whole screen built from fixed sample data, and a preview of a single bedroom question. The
 * screen preview wraps each input in its own MutableStateFlow, so the screen reads them the same
 * way it reads live state.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.leads.base.composable.LeadQuestion
import com.elvotec.leads.base.composable.QuestionsActions
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttour.presentation.RequestTourState
import com.elvotec.main.legal.LegalUrls

import kotlinx.coroutines.flow.MutableStateFlow

internal val `questionsBackIcon`: @Composable () -> Unit = {
    Icon(
    painter =  painterResource(id = R.drawable.ic_back),
    contentDescription = stringResource(id = R.string.back),
    tint = getComponentColor().navigationBarButton,
    )
}

/**
 * Starts in the Idle state and asks only the beds, occupants and terms questions. The pets,
 * occupants and terms answers start as null, and beds starts as an empty list.
 */
internal val `questionsScreenPreview`: @Composable () -> Unit = {
    val sampleState = RequestTourState.Idle
    RequestTourQuestionsScreen(listingName = "Northside Drive",
        title = "Request tour",
        requestTourState = MutableStateFlow(sampleState),
        questionsActions = QuestionsActions(),
        leadQuestions = listOf(LeadQuestions.BEDS, LeadQuestions.OCCUPANTS, LeadQuestions.TERMS),
        petsFlow = MutableStateFlow(null), bedsFlow = MutableStateFlow(emptyList()), occupantsFlow = MutableStateFlow(null), termsFlow = MutableStateFlow(null), legalUrlsFlow = MutableStateFlow(
            LegalUrls("something", "something")),
        navBarNavigation = LeadsNavBarActions(),
        onError = {}
    )
}

/**
 * Has no body, so the bedroom preview gives LeadQuestion nothing to draw as its content.
 */
internal val `bedsQuestionContent`: @Composable ColumnScope.() -> Unit = {
}

internal val `bedsQuestionPreview`: @Composable () -> Unit = {
    LeadQuestion(title = "How many bedrooms?",
        subtitle = "Try multiple selections",
        bedsQuestionContent)
}
