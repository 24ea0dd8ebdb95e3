/*
 * Builds the support screen in code: a text and one button per support channel network. Each click
 * sends a support-applied statistics event and then shows a short confirmation.
 */
package cyvatix.context.support.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cheap.air.tickets.flights.R
import cyvatix.context.support.shared.statistics.domain.entity.SupportScreenSource
import cyvatix.context.support.shared.statistics.domain.usecase.GetUserTypeUseCase
import cyvatix.context.support.shared.statistics.domain.usecase.SendSupportAppliedEventUseCase
import cyvatix.library.dependencies.find
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.shared.guestia.domain.entity.GuestiaSupportChannelNetwork
import kotlinx.coroutines.launch

/** Support: the user picks the channel that support answers in; the pick is tracked with the user's type. */
class SupportFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dependencies are looked up each time the view is created, and a new event use case is
        // built from them each time.
        val dependencies = find<ProfileFeatureDependencies>()
        val sendSupportApplied = SendSupportAppliedEventUseCase(
            GetUserTypeUseCase(dependencies.isPremiumSubscriberUseCase),
            dependencies.statisticsTracker,
        )
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // setPadding takes raw pixels, so 32 is not scaled by screen density.
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { setText(R.string.profile_support_text) })
            // Buttons follow the enum's declaration order and show each network's code as their
            // text.
            GuestiaSupportChannelNetwork.values().forEach { network ->
                addView(Button(context).apply {
                    text = network.code
                    setOnClickListener {
                        // The coroutine runs in the view's lifecycle scope, so it is cancelled
                        // when the view is destroyed; the toast appears only after
                        // sendSupportApplied returns.
                        viewLifecycleOwner.lifecycleScope.launch {
                            sendSupportApplied(network, SupportScreenSource.PROFILE)
                            Toast.makeText(context, getString(R.string.profile_support_applied, network.code), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }
}
