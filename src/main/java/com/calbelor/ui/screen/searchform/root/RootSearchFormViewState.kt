package com.calbelor.ui.screen.searchform.root

import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.library.android.resource.ColorModel
import cyvatix.library.android.resource.TextModel

/** The search form's header: its logo, cashback line, premium entry card and background. */
data class RootSearchFormViewState(
    val logoViewState: LogoViewState,
    val isWhiteLogo: Boolean,
    val cashbackViewState: CashbackViewState,
    val cashbackInfoText: TextModel,
    val premiumEntryPointViewState: PremiumEntryPointViewState,
    val backgroundColor: ColorModel,
    val hotelsTabConfig: HotelsTabConfig,
) {
    enum class LogoViewState { AS_LOGO, AS_TEXT, BOOKING, BOOKING_AND_WAYAWAY_PLUS, ESCHE, WAYAWAY_LOGO }

    sealed interface CashbackViewState {
        data class WithCashback(val rate: Rate) : CashbackViewState
        data object NoCashback : CashbackViewState
    }

    enum class PremiumEntryPointViewState { Visible, Gone }
}
