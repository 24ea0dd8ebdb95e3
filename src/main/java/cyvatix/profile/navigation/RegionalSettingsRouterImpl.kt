/*
 * Routes the regional settings screen to its neighbours: going back and opening the language
 * selector use the NavController found through NavigationHolder, while the currency, region,
 * citizenship and payment method selectors open as overlays through AppRouter. Only
 * openCurrencySelector returns data, by suspending its caller until the overlay reports a choice.
 */
package cyvatix.profile.navigation

import androidx.navigation.NavController
import cyvatix.context.profile.feature.paymentmethods.ui.PaymentMethodsArguments
import cyvatix.context.profile.feature.paymentmethods.ui.PaymentMethodsFragment
import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters
import cyvatix.feature.citizenship.ui.CitizenshipFragment
import cyvatix.library.navigation.AppRouter
import cyvatix.library.navigation.NavigationHolder
import cyvatix.profile.R
import cyvatix.profile.home.settings.regional.ui.RegionalSettingsRouter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.cyvatix.screen.currencies.CurrenciesFragment
import ru.cyvatix.screen.region.ui.RegionFragment

internal class RegionalSettingsRouterImpl(
  private val appRouter: AppRouter,
  private val navigationHolder: NavigationHolder
) : RegionalSettingsRouter {

  override fun back() {
    // With no NavController found, the safe call makes this a no-op.
    navigationHolder.findNavController()?.popBackStack()
  }

  override fun openLanguageSelector() {
    navigationHolder.findNavController()
      ?.navigate(R.id.action_regionalSettingsFragment_to_languageSelectorFragment)
  }

  /**
   * The caller stays suspended until the overlay's callback runs; under suspendCoroutine a second
   * resume throws IllegalStateException, so the callback must fire at most once.
   */
  override suspend fun openCurrencySelector(): String =
    suspendCoroutine { continuation ->
      // Resumes with the currency picked on the overlay
      appRouter.openOverlay(CurrenciesFragment.create { currency -> continuation.resume(currency) })
    }

  override fun openRegionSelector() {
    // PROFILE is passed as the source of any setting applied on that screen.
    appRouter.openOverlay(RegionFragment.create(TrackSettingAppliedParameters.Source.PROFILE))
  }

  override fun openCitizenshipSelector() {
    appRouter.openOverlay(CitizenshipFragment.create())
  }

  override fun openPaymentMethods() {
    appRouter.openOverlay(PaymentMethodsFragment.create(PaymentMethodsArguments(PaymentMethodsScreenSource.PROFILE)))
  }
}
