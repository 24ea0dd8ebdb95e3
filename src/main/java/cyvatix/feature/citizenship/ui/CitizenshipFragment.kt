/*
 * Builds the citizenship picker in code: a scrolling vertical list with one row per ISO country
 * code, sorted by the country's name in the default locale. The row whose code matches the app's
 * citizenship preference gets a check mark. Tapping a row stores its code there and goes back
 * through the app's router. The rows are built once per view, so the mark shows the preference as
 * it was at creation.
 */
package cyvatix.feature.citizenship.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quaberen.travel.sdk.TravelApp

/** The user's citizenship: every country by name, the current one marked; a pick is kept and the screen closes. */
class CitizenshipFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val app = requireActivity().application as TravelApp
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Codes are lowercased before they are compared with the preference or stored in it, so
        // the preference holds values such as "de"; Locale still resolves the display name from
        // the lowercase code.
        java.util.Locale.getISOCountries().map { it.lowercase() }
            .sortedBy { java.util.Locale("", it).displayCountry }
            .forEach { code ->
                list.addView(TextView(list.context).apply {
                    textSize = 16f
                    setPadding(PADDING, PADDING, PADDING, PADDING)
                    text = java.util.Locale("", code).displayCountry + if (code == app.appPreferences.citizenship.value) " ✓" else ""
                    setOnClickListener {
                        app.appPreferences.citizenship.value = code
                        app.appRouter.back()
                    }
                })
            }
        return ScrollView(inflater.context).apply {
            setBackgroundColor(Color.WHITE)
            addView(list)
        }
    }

    companion object {
        private const val PADDING = 32

        fun create() = CitizenshipFragment()
    }
}
