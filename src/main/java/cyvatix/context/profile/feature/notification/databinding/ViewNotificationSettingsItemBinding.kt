package cyvatix.context.profile.feature.notification.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import cyvatix.context.profile.feature.notification.R

/** View binding of view_notification_settings_item, inflated into NotificationSettingsItemView. */
class ViewNotificationSettingsItemBinding private constructor(
    val root: View,
    val titleTextView: TextView,
    val subtitleTextView: TextView,
    val emailTextView: TextView,
    val pushTextView: TextView,
    val notificationsEmailSwitcher: SwitchMaterial,
    val notificationsPushSwitcher: SwitchMaterial,
    val emailProgress: ProgressBar,
    val pushProgress: ProgressBar,
    val divider: View,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ViewNotificationSettingsItemBinding(
            view,
            view.findViewById(R.id.titleTextView),
            view.findViewById(R.id.subtitleTextView),
            view.findViewById(R.id.emailTextView),
            view.findViewById(R.id.pushTextView),
            view.findViewById(R.id.notificationsEmailSwitcher),
            view.findViewById(R.id.notificationsPushSwitcher),
            view.findViewById(R.id.emailProgress),
            view.findViewById(R.id.pushProgress),
            view.findViewById(R.id.divider),
        )
    }
}
