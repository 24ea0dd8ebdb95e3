package cyvatix.context.flights.results.product.navigation

import androidx.fragment.app.Fragment

/** Opens the results product's screens in the flights tab. */
fun interface ResultsProductNavigator {
    fun openScreen(fragment: Fragment)
}
