package com.elvotec.base.foundation.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the dialler with the number filled in (no call permission needed). Failures, e.g. no
 * dialler on a tablet, go to onError.
 */
fun Context.phoneCall(phoneNumber: String, onError: (Throwable) -> Unit = {}) {
    try {
        startActivity(
            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    } catch (e: Exception) {
        onError(e)
    }
}

/**
 * The id of the app's drawable with this name (as remote configuration names icons), or null if
 * the app has none.
 */
fun Context.getLocalResource(name: String): Int? =
    resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 }

/**
 * Opens a web page in the browser; failures (no browser, malformed link) go to onError.
 */
fun Context.externalLink(url: String, onError: (Throwable) -> Unit = {}) {
    try {
        startActivity(openBrowserIntent(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        onError(e)
    }
}

/**
 * An intent that shows the link in the browser rather than in this app, which handles the site's
 * own links itself: it is resolved through its selector, a web link of no site, which only
 * browsers answer.
 */
fun openBrowserIntent(url: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        .apply { selector = Intent(Intent.ACTION_VIEW, Uri.parse("https://")).addCategory(Intent.CATEGORY_BROWSABLE) }

/**
 * The system settings page of this app, where a permission denied for good can be granted.
 */
fun Context.openAppSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

/**
 * Opens an e-mail app with the message filled in; only e-mail apps answer mailto.
 */
fun Context.sendEmail(
    addresses: Array<String>,
    subject: String,
    body: String,
    onError: (Throwable) -> Unit = {},
) {
    try {
        startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, addresses)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    } catch (e: Exception) {
        onError(e)
    }
}

/**
 * Opens the directions link (a maps URL or geo: URI) in a maps app or the browser.
 */
fun Context.getDirections(uri: Uri, onError: (Throwable) -> Unit = {}) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        onError(e)
    }
}

/**
 * The app's page in the Play Store, to leave a review; the web page when the store app is missing.
 */
fun Context.openGooglePlayIntentReview() {
    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(market)
    } catch (e: Exception) {
        externalLink("https://play.google.com/store/apps/details?id=$packageName")
    }
}
