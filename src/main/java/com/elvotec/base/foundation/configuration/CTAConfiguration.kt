package com.elvotec.base.foundation.configuration

import android.content.Context
import com.elvotec.R

/**
 * The remote look of the lead buttons (key leads_cta_configuration), read as JSON. A button
 * missing from the JSON (the default is "{}") is null, and callers then use getDefaultEmail or
 * getDefaultPhone.
 */
data class CTAConfiguration(
    val email: CTAButtonConfiguration? = null,
    val phone: CTAButtonConfiguration? = null,
) {
    companion object {
        fun getDefaultEmail(context: Context) = CTAButtonConfiguration(
            title = context.getString(R.string.email_label),
            longTitle = context.getString(R.string.send_message),
            image = "ic_email",
        )

        fun getDefaultPhone(context: Context) = CTAButtonConfiguration(
            title = context.getString(R.string.call_label),
            image = "ic_phone",
        )
    }
}
