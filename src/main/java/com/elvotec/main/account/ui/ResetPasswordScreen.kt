/*
 * Compose UI for asking for a password reset by email inside an account bottom sheet.
 * ResetPasswordScreen connects the view model to the sheet scaffold. The view model's valid flow
 * enables the action button. Submitting clears focus and then calls requestReset. Email edits go
 * from the form to updateEmail, and the form state flows back into the field. The screen then
 * follows submissionStatus: a loading dialog while processing, an error snackbar on failure, and
 * on success a snackbar whose dismiss action calls onFinish.
 */
package com.elvotec.main.account.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.FlowFormTextField
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.main.account.presentation.AccountResetPasswordViewModel
import com.elvotec.main.account.presentation.ResetPasswordForm
import com.elvotec.main.account.presentation.ResetSubmissionState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
fun ResetPasswordScreen(
    viewModel: AccountResetPasswordViewModel,
    onCancel: () -> Unit,
    onFinish: () -> Unit,
    showBackButton: Boolean = false,
    onBack: () -> Unit = {},
) {
    val snackBarHostState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    val valid by viewModel.valid.collectAsStateWithLifecycle()
    val sheetTitle = stringResource(id = R.string.forgot_password)
    val submitButtonText = stringResource(id = R.string.continue_text)
    // Keyed on focusManager and viewModel, so the suspend lambda is rebuilt only when one of them
    // changes. Clearing focus first hides the keyboard before the request starts.
    val onSubmit = remember(focusManager, viewModel) {
        suspend {
            focusManager.clearFocus()
            viewModel.requestReset()
        }
    }

    AccountBottomSheetScaffold(
        onActionButtonClick = onSubmit,
        actionButtonEnable = valid,
        title = sheetTitle,
        screenTestTag = "forgot_password_page_title",
        buttonTestTag = "continue_btn",
        ctaText = submitButtonText,
        onCancel = onCancel,
        snackbarHostState = snackBarHostState,
        showBackButton = showBackButton,
        onBack = onBack,
    ) {
        // Sends system back to onBack even when showBackButton is false. With the default empty
        // onBack, a back press is consumed and does nothing.
        BackHandler(onBack = onBack)

        val resetPasswordForm = viewModel.resetPasswordForm

        ResetPasswordForm(
            resetPasswordForm = resetPasswordForm,
            onEmailUpdate = viewModel::updateEmail,
        )

        val coroutineScope = rememberCoroutineScope()

        val submissionState by viewModel.submissionStatus.collectAsStateWithLifecycle()
        // Any state not listed here, such as an idle one, draws nothing extra.
        when (submissionState) {
            is ResetSubmissionState.Processing ->
                RentLoadingDialog(show = true)

            is ResetSubmissionState.Error -> {
                val errorMessage = stringResource(
                    id = (submissionState as ResetSubmissionState.Error).errorMessage,
                )
                // The Unit key runs this once each time composition enters the Error branch. A
                // second Error value that arrives while the state is still Error keeps the same
                // branch and key, so no new snackbar appears. Launching in the outer
                // coroutineScope lets the snackbar finish even after the state moves on and this
                // effect leaves composition.
                LaunchedEffect(Unit) {
                    coroutineScope.launch {
                        snackBarHostState.showSnackbar(message = errorMessage)
                    }
                }
            }

            is ResetSubmissionState.Success -> {
                val successMessage = stringResource(id = R.string.reset_password_success_message)
                val successDismiss = stringResource(id = R.string.reset_password_success_dismiss)
                LaunchedEffect(Unit) {
                    coroutineScope.launch {
                        val result = snackBarHostState.showSnackbar(
                            message = successMessage,
                            actionLabel = successDismiss,
                        )
                        // Only a tap on the dismiss action finishes the flow. A timeout or swipe
                        // dismissal keeps the screen open.
                        if (result == SnackbarResult.ActionPerformed) {
                            onFinish()
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}

@Composable
fun ResetPasswordForm(
    resetPasswordForm: StateFlow<ResetPasswordForm>,
    onEmailUpdate: (String) -> Unit,
) {
    // Reading .value here recomposes on every form emission. Even so, the email is handed to the
    // field only as its initial value.
    val formState = resetPasswordForm.collectAsStateWithLifecycle().value

    SectionParagraphText(
        stringResource(id = R.string.reset_password_body),
        modifier = Modifier.padding(bottom = 32.dp),
        textAlign = TextAlign.Start,
    )

    FlowFormTextField(
        modifier = Modifier.semantics {
            testTag = "Email Address"
        },
        label = stringResource(id = R.string.email_address),
        initialValue = formState.email,
        onValueChanged = onEmailUpdate,
        valueFlow = remember { resetPasswordForm.map { it.email } },
        errorFlow = remember { resetPasswordForm.map { it.emailError } },
        keyboardType = KeyboardType.Email,
        singleLine = true,
    )
}
