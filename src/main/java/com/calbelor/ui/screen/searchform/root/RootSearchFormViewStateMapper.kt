/*
 * Builds the view state of the root search form from the app type, a cashback rate, three flags
 * and the hotels tab config. The logo comes from the config's top logo when one is set, and
 * otherwise from the app type and the flags. The cashback block, the info text, the premium
 * entry-point visibility and the background colour are each derived separately, and then combined
 * into a single RootSearchFormViewState. Every function is pure, with no stored state.
 */
package com.calbelor.ui.screen.searchform.root

import android.annotation.SuppressLint
import cyvatix.common.ui.R
import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig
import cyvatix.context.premium.shared.premiumconfig.domain.model.SegmentedPremiumType
import cyvatix.context.premium.shared.premiumconfig.domain.model.TopLogo
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.library.android.resource.ColorModel
import cyvatix.library.android.resource.TextModel

import com.calbelor.core.R.color as colorRes
import com.calbelor.strings.R.string as strings
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.CashbackViewState
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState.AS_LOGO
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState.AS_TEXT
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState.BOOKING
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState.BOOKING_AND_WAYAWAY_PLUS
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState.ESCHE
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState.WAYAWAY_LOGO
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.PremiumEntryPointViewState
import com.ixdelia.utils.BuildInfo.AppType

@SuppressLint("ResourceType")
internal object RootSearchFormViewStateMapper {

    /**
     * Named like the state class it builds, so callers read it like a constructor.
     */
    fun RootSearchFormViewState(
        appType: AppType,
        cashbackRate: Rate?,
        isCashbackAvailable: Boolean,
        isExpEnabled: Boolean,
        isPremiumSubscriptionLogoAllowed: Boolean,
        hotelsTabConfig: HotelsTabConfig
    ): RootSearchFormViewState {
        // `is TopLogo` matches any non-null top logo, so only a missing one falls back to the
        // app-type rules.
        val logoViewState = when (hotelsTabConfig.topLogo) {
            is TopLogo -> getLogoForHotelsTabExp(hotelsTabConfig, isCashbackAvailable, isPremiumSubscriptionLogoAllowed)
            else -> getLogoDefault(appType, isExpEnabled, isCashbackAvailable, isPremiumSubscriptionLogoAllowed)
        }

        // All three conditions are required; for example, cashback available with the experiment
        // on but a null rate still gives NoCashback.
        val cashbackViewState = if (isCashbackAvailable && cashbackRate != null && isExpEnabled) {
            CashbackViewState.WithCashback(cashbackRate)
        } else {
            CashbackViewState.NoCashback
        }

        // WayAway shows the cashback terms text, and every other app type gets the how-it-works
        // text.
        val cashbackInfoText =
            TextModel.Res(
                when (appType) {
                    AppType.WAYAWAY -> strings.hl_search_form_cashback_terms
                    else -> strings.hl_search_form_cashback_how
                }
            )

        // Visible needs cashback to be unavailable, while WithCashback needs it available, so the
        // entry point and the cashback block never show together.
        val premiumEntryPointViewState = if (!isCashbackAvailable && isExpEnabled) {
            PremiumEntryPointViewState.Visible
        } else {
            PremiumEntryPointViewState.Gone
        }

        val backgroundColor = getBackgroundColor(appType, isPremiumSubscriptionLogoAllowed, hotelsTabConfig)

        // isWhiteLogo is true on every path.
        return RootSearchFormViewState(
            logoViewState = logoViewState,
            isWhiteLogo = true,
            cashbackViewState = cashbackViewState,
            cashbackInfoText = cashbackInfoText,
            premiumEntryPointViewState = premiumEntryPointViewState,
            backgroundColor = backgroundColor,
            hotelsTabConfig = hotelsTabConfig
        )
    }

    fun getLogoDefault(
        appType: AppType,
        isExpEnabled: Boolean,
        isCashbackAvailable: Boolean,
        isPremiumSubscriptionLogoAllowed: Boolean
    ): LogoViewState =
        when {
            // With the experiment off, these first two branches win regardless of the other flags;
            // Cyvatix with cashback and the logo allowed still gets AS_LOGO, not ESCHE. App types
            // other than Cyvatix and WayAway always reach the final AS_LOGO branch.
            appType == AppType.CYVATIX && !isExpEnabled -> AS_LOGO
            appType == AppType.WAYAWAY && !isExpEnabled -> WAYAWAY_LOGO
            // With the experiment on, Cyvatix gets ESCHE only when both flags hold, AS_LOGO with
            // cashback alone, and AS_TEXT without cashback.
            appType == AppType.CYVATIX && isCashbackAvailable && isPremiumSubscriptionLogoAllowed -> ESCHE
            appType == AppType.CYVATIX && isCashbackAvailable -> AS_LOGO
            appType == AppType.CYVATIX && !isCashbackAvailable -> AS_TEXT
            // WayAway with the experiment on gets the combined logo only when both flags hold;
            // every other case gives WAYAWAY_LOGO.
            appType == AppType.WAYAWAY && isCashbackAvailable && isPremiumSubscriptionLogoAllowed -> BOOKING_AND_WAYAWAY_PLUS
            appType == AppType.WAYAWAY && isCashbackAvailable -> WAYAWAY_LOGO
            appType == AppType.WAYAWAY && !isCashbackAvailable -> WAYAWAY_LOGO
            else -> AS_LOGO
        }

    fun getLogoForHotelsTabExp(
        hotelsTabConfig: HotelsTabConfig,
        isCashbackAvailable: Boolean,
        isPremiumSubscriptionLogoAllowed: Boolean,
    ): LogoViewState =
        when (hotelsTabConfig.topLogo) {
            // ESCHE needs both cashback availability and the premium-logo permission; otherwise
            // the plain Cyvatix logo is used.
            TopLogo.CYVATIX -> if (isCashbackAvailable && isPremiumSubscriptionLogoAllowed) ESCHE else AS_LOGO
            // Mirrors the Cyvatix rule: the combined logo needs both flags, otherwise the plain
            // WayAway logo.
            TopLogo.WAYAWAY -> if (isCashbackAvailable && isPremiumSubscriptionLogoAllowed) BOOKING_AND_WAYAWAY_PLUS else WAYAWAY_LOGO
            // BOOKING ignores both flags.
            TopLogo.BOOKING -> BOOKING
            else -> AS_LOGO
        }

    fun getBackgroundColor(
        appType: AppType,
        isPremiumSubscriptionLogoAllowed: Boolean,
        hotelsTabConfig: HotelsTabConfig
    ): ColorModel {
        // SDK is checked first, so its brand colour applies regardless of the other flags. The
        // Cyvatix brand background also requires that neither the top logo nor the segmented
        // type is BOOKING.
        return when {
            // Any other top-logo value reaches the AS_LOGO branch below.
            appType == AppType.SDK -> ColorModel.Res(R.color.ds_brand_primary_500)
            // ColorModel.Attr resolves through a theme attribute, whereas the Res branches name a
            // fixed colour. For example, Cyvatix with the logo allowed, top logo CYVATIX and
            // segment ESCHE gets the brand background, while the same case with segment BOOKING
            // gets hl_sf_background.
            appType == AppType.CYVATIX && isPremiumSubscriptionLogoAllowed && hotelsTabConfig.topLogo != TopLogo.BOOKING && hotelsTabConfig.segmentedPremiumType != SegmentedPremiumType.BOOKING -> ColorModel.Attr(
                R.attr.colorScreenBrandBackground
            )
            else -> ColorModel.Res(colorRes.hl_sf_background)
        }
    }
}
