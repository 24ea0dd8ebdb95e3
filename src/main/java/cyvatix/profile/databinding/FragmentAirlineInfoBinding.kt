/*
 * Holds the airline info screen's views, looked up by id once in bind: the logo, the address, the
 * link-like texts and the buttons. The screen reaches each one through a typed property.
 */
package cyvatix.profile.databinding

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import cyvatix.common.ui.button.CyvatixButton
import cyvatix.profile.R

/** View binding of fragment_airline_info. */
class FragmentAirlineInfoBinding private constructor(
    val root: View,
    val ivAirlineLogo: SimpleDraweeView,
    val tvAddress: TextView,
    val btnUrl: TextView,
    val btnPhone: TextView,
    val btnOnlineCheckIn: CyvatixButton,
    val btnBaggage: CyvatixButton,
    val btnAnimals: CyvatixButton,
    val btnFeedback: CyvatixButton,
    val btnWiki: CyvatixButton,
    val btnTypo: TextView,
) {
    companion object {
        /**
         * The given view becomes root, and every other property is looked up beneath it in
         * constructor order.
         */
        @JvmStatic
        fun bind(view: View) = FragmentAirlineInfoBinding(
            view,
            view.findViewById(R.id.ivAirlineLogo),
            view.findViewById(R.id.tvAddress),
            view.findViewById(R.id.btnUrl),
            view.findViewById(R.id.btnPhone),
            view.findViewById(R.id.btnOnlineCheckIn),
            view.findViewById(R.id.btnBaggage),
            view.findViewById(R.id.btnAnimals),
            view.findViewById(R.id.btnFeedback),
            view.findViewById(R.id.btnWiki),
            view.findViewById(R.id.btnTypo),
        )
    }
}
