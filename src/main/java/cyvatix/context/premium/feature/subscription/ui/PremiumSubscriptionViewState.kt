/*
 * States of the subscription profile screen. All three expose a logo and sections, so the screen
 * can draw any of them the same way. Content and Error carry isRefreshing, which load sets while
 * it fetches again.
 */
package cyvatix.context.premium.feature.subscription.ui

import cyvatix.context.premium.feature.subscription.ui.model.GradientLogo
import cyvatix.context.premium.feature.subscription.ui.model.SubscriptionSectionModel
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.library.android.resource.TextModel

sealed interface PremiumSubscriptionViewState {
    val logo: GradientLogo
    val sections: List<SubscriptionSectionModel>

    /**
     * The initial state; it has no refresh flag.
     */
    data class Loading(override val logo: GradientLogo, override val sections: List<SubscriptionSectionModel>) : PremiumSubscriptionViewState

    /**
     * Keeps the profile it was mapped from alongside the sections.
     */
    data class Content(
        val isRefreshing: Boolean,
        override val logo: GradientLogo,
        val screenTitle: TextModel,
        override val sections: List<SubscriptionSectionModel>,
        val subscriptionProfile: SubscriptionProfile,
    ) : PremiumSubscriptionViewState

    data class Error(
        val isRefreshing: Boolean,
        override val logo: GradientLogo,
        override val sections: List<SubscriptionSectionModel>,
    ) : PremiumSubscriptionViewState
}
