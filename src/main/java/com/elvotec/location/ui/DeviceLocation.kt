package com.elvotec.location.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.showPermissionRationaleSnackbar
import com.elvotec.base.foundation.extensions.clearPermissionRequested
import com.elvotec.base.foundation.extensions.isPermissionAskedForFirstTime
import com.elvotec.base.foundation.extensions.openAppSettings
import com.elvotec.base.foundation.extensions.permissionAskedForFirstTime
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.Location
import kotlinx.coroutines.CoroutineScope

/**
 * Icon-button variant: the shared permission and location flow is wrapped around an IconButton,
 * whose click hands the resolved Location to onDeviceLocationClick.
 */
@Composable
internal fun DeviceLocationButton(
    modifier: Modifier = Modifier,
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
) {
    DeviceLocation(
        snackbarHostState = snackbarHostState,
        onDeviceLocationClick = onDeviceLocationClick,
    ) { onClick ->
        IconButton(onClick = onClick) {
            // The caller's modifier is applied to the Icon rather than the IconButton, so size or
            // padding passed in affects only the glyph.
            Icon(
                painter = painterResource(R.drawable.ic_near_me),
                contentDescription = stringResource(id = R.string.use_current_location),
                modifier = modifier.semantics { testTag = "Use current location" },
                tint = componentColor.navigationBarButton,
            )
        }
    }
}

@Composable
internal fun DeviceLocationItem(
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
) {
    // Search-list variant: the row content comes from currentLocationSearchItem, which receives
    // the same click lambda as the other variants.
    DeviceLocation(
        snackbarHostState = snackbarHostState,
        onDeviceLocationClick = onDeviceLocationClick,
        content = currentLocationSearchItem,
    )
}

/**
 * Onboarding
 */

@Composable
internal fun OnboardingDeviceLocation(
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
) {
    // Onboarding variant: a Lozenge takes the click lambda as its onClick, and its icon has no
    // content description because the text label beside it names the action.
    DeviceLocation(
        snackbarHostState = snackbarHostState,
        onDeviceLocationClick = onDeviceLocationClick,
        content = {
            Lozenge(
                onClick = it,
                icon = {
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = R.drawable.ic_current_location),
                        contentDescription = null,
                        tint = componentColor.locationSearchItemIconForeground,
                    )
                },
            ) {
                Text(text = stringResource(id = R.string.use_device_location))
            }
        },
    )
}

/**
 * Shared core of all three variants: it builds one click handler covering permission checks, the
 * permission prompt and the location lookup, then lets the caller's content decide how that
 * handler is shown.
 */
@Composable
private fun DeviceLocation(
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
    content: @Composable (onClick: () -> Unit) -> Unit,
) {
    // In previews there is no real Activity or location service, so the content is drawn with a
    // no-op click and no launcher is registered.
    if (LocalInspectionMode.current) {
        content {}
        return
    }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The array is remembered so the same instance is passed both to the launcher and to the
    // permission checks across recompositions.
    val permissions =
        remember {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }
    // The result map holds one entry per requested permission; granting only coarse, for example
    // {COARSE=true, FINE=false}, still starts the lookup, while denying both does nothing here.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
        ) { map ->
            if (map.any { it.value }) {
                requestCurrentLocation(context, onDeviceLocationClick)
            }
        }
    val onClick = {
        deviceLocationClick(
            context = context,
            permissions = permissions,
            launchPermissionRequest = { launcher.launch(permissions) },
            coroutineScope = coroutineScope,
            snackbarHostState = snackbarHostState,
            onDeviceLocationClick = onDeviceLocationClick,
        )
    }
    // The caller's content receives onClick and decides where to attach it.
    content(onClick)
}

/**
 * The permission cases are tried in order: any permission granted, then a first-time prompt, then
 * a repeat prompt, and finally the settings snackbar.
 */
private fun deviceLocationClick(
    context: Context,
    permissions: Array<String>,
    launchPermissionRequest: () -> Unit,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
) {
    val permittedPermissions =
        permissions.filter { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    when {
        // True as soon as at least one permission is granted, so coarse-only access is enough to
        // fetch a location.
        permittedPermissions.size == permissions.size || permittedPermissions.isNotEmpty() -> {
            permittedPermissions.forEach { permission ->
                context.clearPermissionRequested(permission)
            }
            requestCurrentLocation(context, onLocationRetrieved = onDeviceLocationClick)
        }
        // This branch is reached only when neither permission is granted; the permissions are then
        // marked as asked before the system prompt is launched.
        permissions.any { context.isPermissionAskedForFirstTime(it) } -> {
            permissions.forEach { permission -> context.permissionAskedForFirstTime(permission) }
            launchPermissionRequest()
        }
        else -> {
            // After an earlier denial, shouldShowRequestPermissionRationale is true while Android
            // still allows the prompt; when the context does not unwrap to an Activity, this is
            // false and the snackbar is shown instead.
            val shouldLaunchPermissionRequest =
                findActivity(context)?.let { activity ->
                    permissions.any { permission ->
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            permission,
                        )
                    }
                } ?: false
            if (shouldLaunchPermissionRequest) {
                launchPermissionRequest()
            } else {
                val message = context.getString(R.string.location_permission_request_rationale_title)
                val actionLabel = context.getString(R.string.settings)
                // Once the prompt can no longer be shown, the snackbar's action opens app settings
                // so the user can grant the permission there.
                showPermissionRationaleSnackbar(
                    snackbarHostState = snackbarHostState,
                    coroutineScope = coroutineScope,
                    message = message,
                    actionLabel = actionLabel,
                    action = { context.openAppSettings() },
                )
            }
        }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity; it returns null
 * if the chain ends at a context that is neither an Activity nor a wrapper.
 */
private fun findActivity(context: Context): Activity? {
    var activityContext: Context = context
    while (activityContext !is Activity) {
        activityContext = (activityContext as? ContextWrapper)?.baseContext ?: return null
    }
    return activityContext
}

/**
 * Tries the cached last location first and only then asks for a fresh high-accuracy fix, with no
 * cancellation token.
 */
private fun requestCurrentLocation(
    context: Context,
    onLocationRetrieved: (Location) -> Unit,
) {
    lastKnownLocation(
        context = context,
        locationTask = {
            LocationServices.getFusedLocationProviderClient(context).lastLocation
        },
        fallbackTask = {
            LocationServices.getFusedLocationProviderClient(context).getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                null,
            )
        },
        onLocationRetrieved = onLocationRetrieved,
    )
}

/**
 * Runs locationTask and, if it yields no usable location, calls itself once with fallbackTask as
 * the task and no further fallback, so at most two tasks run per click.
 */
private fun lastKnownLocation(
    context: Context,
    locationTask: () -> Task<android.location.Location>,
    fallbackTask: (() -> Task<android.location.Location>)? = null,
    onLocationRetrieved: (Location) -> Unit,
) {
    // The toast is built before the task starts so both the success and failure listeners can show
    // it.
    val errorToast =
        Toast.makeText(
            context,
            context.getString(R.string.location_request_location_unavailable),
            Toast.LENGTH_SHORT,
        )
    locationTask()
        .addOnSuccessListener { result: android.location.Location? ->
            when {
                // A fix with latitude or longitude exactly 0.0 is treated like a missing one; for
                // example, a null last location followed by a current fix of (0.0, 5.0) ends in
                // the toast.
                result != null && result.latitude != 0.0 && result.longitude != 0.0 ->
                    onLocationRetrieved(
                        Location(
                            name = context.getString(R.string.current_location),
                            lat = result.latitude,
                            lng = result.longitude,
                            id = "CURRENTLOCATION",
                        ),
                    )
                // On this recursive call fallbackTask is null, so a second empty result reaches
                // the else branch and shows the toast.
                fallbackTask != null ->
                    lastKnownLocation(
                        context = context,
                        locationTask = fallbackTask,
                        onLocationRetrieved = onLocationRetrieved,
                    )
                else -> errorToast.show()
            }
        }
        .addOnFailureListener { errorToast.show() }
}
