/*
 * Shows a profile-editing form inside an account bottom-sheet scaffold and reports the outcome of
 * saving it. The screen collects several StateFlows: the user, the user card, the avatar, the
 * form, the save state and whether saving is enabled. Each text field starts from the stored user
 * or card value and then follows its own projection of the form flow, while every edit goes out
 * through the matching UpdateProfileActions callback. The scaffold's save button calls onSave, and
 * AccountActionState reacts to the save state through the same snackbar host the scaffold uses.
 */
package com.elvotec.main.account.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.FlowFormTextField
import com.elvotec.base.foundation.composable.widgets.FlowPhoneTextField
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.User
import com.elvotec.domain.model.UserAccountType
import com.elvotec.domain.model.UserCard
import com.elvotec.leads.base.composable.MoveInDateTextField
import com.elvotec.main.account.presentation.UpdateProfileActions
import com.elvotec.main.account.presentation.UpdateProfileForm
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Takes the save state and the save-enabled flag as separate flows, so the button's enabled state
 * does not depend on the form contents collected in UpdateAccountForm.
 */
@Composable
internal fun AccountUpdateProfileScreen(
    userFlow: StateFlow<User?>,
    userCardFlow: StateFlow<UserCard?>,
    avatarFlow: StateFlow<Bitmap?>,
    updateProfileActions: UpdateProfileActions,
    updateProfileForm: StateFlow<UpdateProfileForm>,
    updateProfileState: StateFlow<AccountActionState>,
    updateProfileEnabled: StateFlow<Boolean>
) {
    val updateProfileStateValue = updateProfileState.collectAsStateWithLifecycle().value
    // The host is remembered so one instance survives recomposition and is shared by the scaffold
    // and by AccountActionState; a fresh host on each recomposition would not be the one the
    // scaffold holds.
    val snackbarHostState = remember { SnackbarHostState() }
    val isUpdateProfileEnabled = updateProfileEnabled.collectAsStateWithLifecycle().value
    AccountBottomSheetScaffold(
        title = stringResource(R.string.profile),
        screenTestTag = "profile_page_title",
        buttonTestTag = "save_btn",
        ctaText = stringResource(R.string.save),
        onActionButtonClick = updateProfileActions.onSave,
        onCancel = updateProfileActions.onCancel,
        actionButtonEnable = isUpdateProfileEnabled,
        snackbarHostState = snackbarHostState
    ) {
        UpdateAccountForm(
            userFlow = userFlow,
            userCardFlow = userCardFlow,
            avatarFlow = avatarFlow,
            updateProfileActions = updateProfileActions,
            updateProfileForm = updateProfileForm
        )
    }
    // Gets the latest collected save state on every recomposition and is wired to onSaved for
    // success and to resetErrorState for clearing the error, using the failure message resource
    // for that error.
    AccountActionState(
        state = updateProfileStateValue,
        onSuccess = updateProfileActions.onSaved,
        snackbarHostState = snackbarHostState,
        errorMessageResource = R.string.update_profile_failure_message,
        resetShowError = updateProfileActions.resetErrorState
    )
}

/**
 * Reads the form only to decide whether email is editable, so any change to the form makes this
 * composable recompose.
 */
@Composable
private fun UpdateAccountForm(
    userFlow: StateFlow<User?>,
    userCardFlow: StateFlow<UserCard?>,
    avatarFlow: StateFlow<Bitmap?>,
    updateProfileActions: UpdateProfileActions,
    updateProfileForm: StateFlow<UpdateProfileForm>,
) {
    val isEmailEditable = updateProfileForm.collectAsStateWithLifecycle().value.isEmailEditable
    val user = userFlow.collectAsStateWithLifecycle().value
    val userCard = userCardFlow.collectAsStateWithLifecycle().value
    val avatar = avatarFlow.collectAsStateWithLifecycle().value
    // With a null bitmap the avatar, and its 32 dp bottom padding, are left out entirely, so the
    // fields move up.
    avatar?.let {
        Avatar(
            modifier = Modifier.padding(bottom = 32.dp),
            avatar = it,
            accountType = user?.accountType
        )
    }
    // Each mapped flow is remembered with no key, so it keeps reading the StateFlow passed on
    // first composition even if a different form flow is passed later; the remembering also avoids
    // building a new flow on every recomposition.
    FlowFormTextField(
        label = stringResource(R.string.first_name),
        initialValue = user?.givenName,
        onValueChanged = updateProfileActions.onUpdateFirstName,
        valueFlow = remember { updateProfileForm.map { it.firstName } },
        errorFlow = remember { updateProfileForm.map { it.firstNameError } },
        singleLine = true,
    )
    FlowFormTextField(
        label = stringResource(R.string.last_name),
        initialValue = user?.familyName,
        onValueChanged = updateProfileActions.onUpdateLastName,
        valueFlow = remember { updateProfileForm.map { it.lastName } },
        errorFlow = remember { updateProfileForm.map { it.lastNameError } },
        singleLine = true,
    )
    // The email field stays disabled whenever the form's isEmailEditable is false, while its value
    // and error still come from the form.
    FlowFormTextField(
        label = stringResource(R.string.email_label),
        initialValue = user?.email,
        onValueChanged = updateProfileActions.onUpdateEmail,
        valueFlow = remember { updateProfileForm.map { it.email } },
        errorFlow = remember { updateProfileForm.map { it.emailError } },
        keyboardType = KeyboardType.Email,
        singleLine = true,
        enabled = isEmailEditable,
    )
    // The phone is seeded from the user card rather than from the user, unlike the name and email
    // fields above.
    FlowPhoneTextField(
        label = stringResource(R.string.phone_optional),
        phone = userCard?.phone,
        onPhoneChanged = updateProfileActions.onUpdatePhone,
        phoneFlow = remember { updateProfileForm.map { it.phone } },
        phoneErrorFlow = remember { updateProfileForm.map { it.phoneError } },
    )
    // No error flow is passed here, so this field shows no validation error from the form.
    MoveInDateTextField(
        initialDate = userCard?.moveInDateOrNull(),
        onMoveInDateChanged = updateProfileActions.onUpdateMoveInDate,
        moveInDateFlow = remember { updateProfileForm.map { it.moveInDate } }
    )
}

/**
 * Previews the screen with fixed flows and no-op callbacks, so nothing is saved.
 */
@PreviewGroup
@Composable
private fun UpdateProfileScreenPreview() {
    // The context supplies the resources that the preview avatar bitmap is decoded from.
    val context = LocalContext.current
    PreviewAppTheme {
        // The move-in date is built as a date one month ahead, formatted with a literal T after
        // the day. For example, a date of 2000-01-15 gives "2000-02-15T". Save is enabled and the
        // state is Idle, so the button is active and no result is shown.
        AccountUpdateProfileScreen(
            userFlow = MutableStateFlow(
                User(
                    id = "",
                    accountType = UserAccountType.Google,
                    email = "ellen.ripley@mail.example",
                    givenName = "Ellen",
                    familyName = "Ripley",
                    fullName = "Ellen Ripley"
                )
            ),
            userCardFlow = MutableStateFlow(
                UserCard(
                    phone = "5555555555",
                    moveInDate = LocalDate.now()
                        .plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'"))
                )
            ),
            avatarFlow = MutableStateFlow(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.error_image
                )
            ),
            updateProfileActions = UpdateProfileActions(
                onSave = remember { {} },
                onSaved = remember { {} },
                onUpdateFirstName = remember { {} },
                onUpdateLastName = remember { {} },
                onUpdateEmail = remember { {} },
                onUpdatePhone = remember { {} },
                onUpdateMoveInDate = remember { {} },
                onCancel = remember { {} },
                resetErrorState = remember { {} }
            ),
            updateProfileState = MutableStateFlow(AccountActionState.Idle),
            updateProfileForm = MutableStateFlow(UpdateProfileForm()),
            updateProfileEnabled = MutableStateFlow(true)
        )
    }
}
