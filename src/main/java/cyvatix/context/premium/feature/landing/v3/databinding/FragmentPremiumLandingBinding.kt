/*
 * Holds the views of the premium landing screen: the toolbar, the title, offers, sections and
 * terms texts, the container for dialogs, the call-to-action and retry buttons, and the spinner.
 * Each is found once by id in bind.
 */
package cyvatix.context.premium.feature.landing.v3.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import cyvatix.context.premium.feature.landing.v3.R

/** View binding of fragment_premium_landing. */
class FragmentPremiumLandingBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val titleTextView: TextView,
    val offersTextView: TextView,
    val sectionsTextView: TextView,
    val dialogsContainer: LinearLayout,
    val termsTextView: TextView,
    val ctaButton: Button,
    val retryButton: Button,
    val spinner: ProgressBar,
) : ViewBinding {
    /**
     * Returns the view that bind was given.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * bind inflates nothing. It expects a view already inflated from the layout, and each
         * lookup takes the type of its property.
         */
        @JvmStatic
        fun bind(view: View) = FragmentPremiumLandingBinding(
            view,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.titleTextView),
            view.findViewById(R.id.offersTextView),
            view.findViewById(R.id.sectionsTextView),
            view.findViewById(R.id.dialogsContainer),
            view.findViewById(R.id.termsTextView),
            view.findViewById(R.id.ctaButton),
            view.findViewById(R.id.retryButton),
            view.findViewById(R.id.spinner),
        )
    }
}
