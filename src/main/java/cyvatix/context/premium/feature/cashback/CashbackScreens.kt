/*
 * One object serves as the dependencies and the router of all three cashback fragments and hands
 * itself out as each router, so every route ends in the same app router. The formatter factories
 * arrive as lambdas and are built only when a fragment asks for them. Screens stack as overlays,
 * so closing the success screen takes two backs.
 */
package cyvatix.context.premium.feature.cashback

import com.ixdelia.utils.AppBuildInfo
import cyvatix.context.premium.feature.cashback.data.CashbackRepository
import cyvatix.context.premium.feature.cashback.offer.ui.CashbackOfferFragment
import cyvatix.context.premium.feature.cashback.offer.ui.CashbackOfferRouter
import cyvatix.context.premium.feature.cashback.payout.ui.CashbackPayoutFragment
import cyvatix.context.premium.feature.cashback.payout.ui.CashbackPayoutRouter
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessFragment
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessRouter
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory

/**
 * The cashback screens' dependencies and routes: the offer and the payout open over the
 * subscription profile (see PremiumScreens), the payout's success over the payout.
 */
class CashbackScreens(
    private val appRouter: AppRouter,
    private val appBuildInfo: AppBuildInfo,
    private val cashbackRepository: CashbackRepository,
    private val numericalFormatterFactory: () -> NumericalFormatterFactory,
    private val measureFormatterFactory: () -> MeasureFormatterFactory,
    private val dateTimeFormatterFactory: () -> DateTimeFormatterFactory,
) : CashbackOfferFragment.Dependencies, CashbackPayoutFragment.Dependencies, CashbackPayoutSuccessFragment.Dependencies,
    CashbackOfferRouter, CashbackPayoutRouter, CashbackPayoutSuccessRouter {

    override fun cashbackRepository() = cashbackRepository
    override fun appBuildInfo() = appBuildInfo
    /**
     * The lambda is invoked on every call, so a fragment gets what it returns at that moment, not
     * a value fixed at construction.
     */
    override fun numericalFormatterFactory() = numericalFormatterFactory.invoke()
    override fun measureFormatterFactory() = measureFormatterFactory.invoke()
    override fun dateTimeFormatterFactory() = dateTimeFormatterFactory.invoke()
    /**
     * The class implements all three routers, so each fragment's router is this same object.
     */
    override fun cashbackOfferRouter() = this
    override fun cashbackPayoutRouter() = this
    override fun cashbackPayoutSuccessRouter() = this

    override fun back() {
        appRouter.back()
    }

    /**
     * The success screen is built from the view state the payout screen passes in and is added on
     * top of the payout.
     */
    override fun openPayoutSuccess(state: CashbackPayoutSuccessViewState) =
        appRouter.addOverlay(CashbackPayoutSuccessFragment.create(state))

    override fun close() {
        // The first back removes the success overlay and the second removes the payout beneath it.
        appRouter.back()
        appRouter.back()
    }
}
