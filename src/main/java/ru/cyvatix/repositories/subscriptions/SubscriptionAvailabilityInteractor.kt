package ru.cyvatix.repositories.subscriptions

import com.ixdelia.utils.AppBuildInfo

/** Whether the app follows prices at all: every app but an instant one does. */
class SubscriptionAvailabilityInteractor(private val appBuildInfo: AppBuildInfo) {
    fun isFeatureEnabled(): Boolean = !appBuildInfo.isInstant()
}
