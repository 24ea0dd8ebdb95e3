package context.premium.feature.notification.ui

import android.os.Bundle

sealed interface PremiumNotificationViewEvent {
    /** Set [bundle] as the activity's result under [requestKey], then leave. */
    class SetFragmentResultAndReturn(val requestKey: String, val bundle: Bundle) : PremiumNotificationViewEvent
}
