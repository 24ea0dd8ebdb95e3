/*
 * The landing screen's three states: loading, a load error, or content built from the landing
 * settings, the optional header and FAQ models and the mapped sections.
 */
package cyvatix.context.premium.feature.landing.v3.ui

import cyvatix.context.premium.feature.landing.v3.ui.model.FaqModel
import cyvatix.context.premium.feature.landing.v3.ui.model.HeaderTextsModel
import cyvatix.context.premium.feature.landing.v3.ui.model.LandingSectionModel
import cyvatix.context.premium.shared.subscription.domain.entity.LandingSettings

sealed interface PremiumLandingViewState {
    object Loading : PremiumLandingViewState

    /** The sections in the order that the settings give. */
    data class Content(
        val settings: LandingSettings,
        val header: HeaderTextsModel?,
        val sections: List<LandingSectionModel>,
        val faq: FaqModel?,
    ) : PremiumLandingViewState

    /**
     * Shown with a retry button, whose action reloads.
     */
    object Error : PremiumLandingViewState
}
