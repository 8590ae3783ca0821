/*
 * Keeps four composable lambdas as single shared instances in one object, each handed out through
 * its own getter. One draws the back icon with the navigation bar button tint. One renders
 * RequestTourV2QuestionsScreen with fixed values: an Idle state, three questions, empty or null
 * answer flows and no-op actions. The last shows a bedroom question whose selector is the empty
 * column-scoped lambda.
 */
package com.elvotec.leads.requesttourV2.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.elvotec.R
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.leads.base.composable.LeadQuestion
import com.elvotec.leads.base.composable.QuestionsActions
import com.elvotec.leads.base.ui.LeadsNavBarActions
import com.elvotec.leads.requesttourV2.presentation.RequestTourV2State
import com.elvotec.main.legal.LegalUrls

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fields are set in declaration order when the object is first used, and each getter returns that
 * one stored instance.
 */
internal object ComposableSingletons_RequestTourV2QuestionsScreenKt {
    private val lambda443361332: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = stringResource(id = R.string.back),
            tint = componentColor.navigationBarButton
        )
    }
    /**
     * Each run of this body builds new MutableStateFlow objects because none are wrapped in
     * remember, so values pushed into them do not survive a rerun.
     */
    private val lambda1483649692: @Composable () -> Unit = {
        val state = MutableStateFlow(value = RequestTourV2State.Idle)
        val questions = listOf(
            LeadQuestions.BEDS,
            LeadQuestions.OCCUPANTS,
            LeadQuestions.TERMS,
        )
        RequestTourV2QuestionsScreen(
            listingName = "Northside Drive",
            title = "Request tour V2",
            requestTourState = state,
            questionsActions = QuestionsActions(),
            leadQuestions = questions,
            bedsFlow = MutableStateFlow(value = emptyList()),
            occupantsFlow = MutableStateFlow(value = null),
            termsFlow = MutableStateFlow(value = null),
            petsFlow = MutableStateFlow(value = null),
            legalUrls = LegalUrls(
                termsOfUse = "something",
                privacyPolicy = "something",
            ),
            navBarNavigation = LeadsNavBarActions(),
            onError = { },
        )
    }
    /**
     * Has no body, so invoking it as a selector adds no content inside the column.
     */
    private val lambda1095534191: @Composable ColumnScope.() -> Unit = {
    }
    /**
     * Must stay below lambda1095534191: it reads that field while the object initializes, and
     * moving it above would pass null as the selector.
     */
    private val lambda1297879920: @Composable () -> Unit = {
        LeadQuestion(
            title = "How many bedrooms?",
            subtitle = "Try multiple selections",
            selector = ComposableSingletons_RequestTourV2QuestionsScreenKt.lambda1095534191,
        )
    }

    /**
     * Returns the stored field rather than a new lambda, so repeated calls give the same instance.
     */
    fun getLambda443361332(): @Composable () -> Unit {
        return ComposableSingletons_RequestTourV2QuestionsScreenKt.lambda443361332
    }

    fun getLambda1483649692(): @Composable () -> Unit {
        return ComposableSingletons_RequestTourV2QuestionsScreenKt.lambda1483649692
    }

    fun getLambda1095534191(): @Composable ColumnScope.() -> Unit {
        return ComposableSingletons_RequestTourV2QuestionsScreenKt.lambda1095534191
    }

    fun getLambda1297879920(): @Composable () -> Unit {
        return ComposableSingletons_RequestTourV2QuestionsScreenKt.lambda1297879920
    }
}
