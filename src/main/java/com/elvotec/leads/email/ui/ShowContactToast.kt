/*
 * Shows the given message as a toast that stays on screen longer than LENGTH_SHORT.
 */
package com.elvotec.leads.email.ui

import android.content.Context
import android.widget.Toast

private fun showContactToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
