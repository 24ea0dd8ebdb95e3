/*
 * Shows the declined-renewal screen and wires its two buttons to the notification router taken
 * from the app's dependencies.
 */
package cyvatix.context.premium.purchase.ui.renewerror

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import context.premium.feature.notification.ui.di.PremiumNotificationDependencies
import cyvatix.context.premium.purchase.R
import cyvatix.library.dependencies.find

/** The renewal was declined: pay with another card, or leave. */
class RenewErrorFragment : Fragment(R.layout.fragment_premium_renew_error) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The router is looked up each time the view is created, and both click handlers keep that
        // instance.
        val router = find<PremiumNotificationDependencies>().premiumNotificationRouter()
        // Passes no offer id, so the payment screen gets null as its offer.
        view.findViewById<Button>(R.id.anotherCardButton).setOnClickListener { router.openPayment(offerId = null) }
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { router.back() }
    }
}
