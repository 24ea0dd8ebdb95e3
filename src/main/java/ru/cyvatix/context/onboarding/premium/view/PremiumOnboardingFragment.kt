/*
 * Shows the premium onboarding layout and forwards button clicks and the first opening to a view
 * model taken from the app's legacy component.
 */
package ru.cyvatix.context.onboarding.premium.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quaberen.travel.sdk.TravelApp
import ru.cyvatix.base.R

/**
 * The premium onboarding: what premium gives, with "show more" (the premium landing) and "later".
 */
class PremiumOnboardingFragment : Fragment() {

    /**
     * Built lazily on first access, so the activity and application must exist by then; the
     * factory ignores modelClass and always returns the component's view model.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                (requireActivity().application as TravelApp).legacyAppComponent.premiumOnboardingViewModel() as T
        })[PremiumOnboardingViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.premium_onboarding_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnShowMore).setOnClickListener {
            viewModel.handleAction(PremiumOnboardingViewAction.ShowMoreClicked)
        }
        view.findViewById<View>(R.id.btnLater).setOnClickListener {
            viewModel.handleAction(PremiumOnboardingViewAction.LaterClicked)
        }
        // Sent only on a fresh creation, so recreating the view after a configuration change or a
        // restore does not send ScreenOpened again.
        if (savedInstanceState == null) viewModel.handleAction(PremiumOnboardingViewAction.ScreenOpened)
    }
}
