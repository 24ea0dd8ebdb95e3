package cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.repository

import android.content.SharedPreferences

/** Whether the informer of the price alerts' notification channels has been shown (after a first subscription). */
class ChannelsInformerRepository(private val preferences: SharedPreferences) {
    fun setShown() {
        preferences.edit().putBoolean(KEY, true).apply()
    }

    private companion object {
        const val KEY = "price_alert_channels_informer_shown"
    }
}
