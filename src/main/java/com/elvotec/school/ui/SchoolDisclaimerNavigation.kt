package com.elvotec.school.ui

import androidx.navigation.NavGraphBuilder
import com.stefanoq21.material3.navigation.bottomSheet
import org.koin.compose.viewmodel.koinViewModel

/**
 * The schools data disclaimer as a bottom sheet of the main graph; failures to open its link are
 * reported.
 */
fun NavGraphBuilder.schoolDisclaimer(
    onBackClick: () -> Unit,
) = bottomSheet<SchoolDisclaimer> {
    val viewModel = koinViewModel<SchoolDisclaimerViewModel>()
    SchoolsDisclaimer(
        onCancel = onBackClick,
        onError = viewModel::trackException,
    )
}
