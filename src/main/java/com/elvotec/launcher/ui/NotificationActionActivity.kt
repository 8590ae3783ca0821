package com.elvotec.launcher.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import com.elvotec.base.foundation.utils.NOTIFICATION_ACTION_INTENT
import com.elvotec.domain.model.RentNotificationActionIntent
import com.elvotec.launcher.presentation.NotificationActionViewModel
import org.koin.core.parameter.parametersOf

/**
 * A notification action button's target: a PendingIntent can't track a tap by itself, so the
 * button opens this screenless activity, which tracks it and starts the action's own intent.
 */
class NotificationActionActivity : ComponentActivity() {

    private val viewModel: NotificationActionViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        NotificationActionViewModelProvider(this, qualifier = null) {
            parametersOf(
                IntentCompat.getParcelableExtra(
                    intent,
                    NOTIFICATION_ACTION_INTENT,
                    RentNotificationActionIntent::class.java,
                )
            )
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.processNotificationsActionTagging()?.let { startActivity(it) }
        finish()
    }
}
