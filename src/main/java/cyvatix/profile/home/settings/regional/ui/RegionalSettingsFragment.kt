/*
 * Builds an empty white column once and refills it on every onResume, so a value changed in a
 * selector shows on return. Each row is a clickable label that calls the router. A grey value line
 * sits under it when the value is not empty. Values come from the app's preferences, and the
 * locale from ProfileFeatureDependencies.
 */
package cyvatix.profile.home.settings.regional.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelApp
import cyvatix.library.dependencies.find
import cyvatix.profile.home.di.ProfileFeatureDependencies
import kotlinx.coroutines.launch

/** The regional settings: language, currency, region, citizenship and payment methods, each with its value. */
class RegionalSettingsFragment : Fragment() {

    private val router by lazy { find<RegionalSettingsRouter>() }
    private val preferences get() = (requireActivity().application as TravelApp).appPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }

    override fun onResume() {
        super.onResume()
        val list = requireView() as LinearLayout
        // Without this, each resume would add another set of rows.
        list.removeAllViews()
        val appLocale = find<ProfileFeatureDependencies>().getAppLocale()
        // The language shows in its own tongue, e.g. "de" as "Deutsch". The currency code is
        // upper-cased, e.g. "eur" as "EUR".
        listOf(
            R.string.profile_language to java.util.Locale(appLocale.language.code).let { it.getDisplayLanguage(it) } to router::openLanguageSelector,
            R.string.profile_currency to preferences.currency.value.uppercase() to {
                viewLifecycleOwner.lifecycleScope.launch { router.openCurrencySelector() }
                // The selector suspends, so it runs in the view's lifecycle scope. Unit makes this
                // opener return Unit like the others, instead of the launched Job.
                Unit
            },
            R.string.profile_region to countryName(preferences.appRegion.value) to router::openRegionSelector,
            R.string.profile_citizenship to countryName(preferences.citizenship.value) to router::openCitizenshipSelector,
            R.string.profile_payment_methods to "" to router::openPaymentMethods,
        ).forEach { (entry, open) ->
            val (label, value) = entry
            list.addView(TextView(list.context).apply {
                textSize = 16f
                // A label with a value under it leaves its bottom padding to that value row.
                setPadding(PADDING, PADDING, PADDING, if (value.isEmpty()) PADDING else 0)
                setText(label)
                setOnClickListener { open() }
            })
            if (value.isNotEmpty()) {
                list.addView(TextView(list.context).apply {
                    setPadding(PADDING, 0, PADDING, PADDING)
                    setTextColor(Color.GRAY)
                    text = value
                })
            }
        }
    }

    /**
     * An empty code gives no value row. Otherwise this is the country's name in the default
     * locale, e.g. "DE" as "Germany" under English.
     */
    private fun countryName(code: String) = if (code.isEmpty()) "" else java.util.Locale("", code).displayCountry

    private companion object {
        const val PADDING = 32
    }
}
