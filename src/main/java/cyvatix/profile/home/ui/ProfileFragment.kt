/*
 * Builds a scrolling column: a centered header with the app's name and version, then one clickable
 * row per entry. Sign-in and the premium profile call ProfileFeatureDependencies directly. Every
 * other entry opens its screen over the tabs through the app router; screens() holds factories, so
 * each open gets a new fragment. The premium row appears only where premium runs, and each view
 * creation asks for the premium onboarding.
 */
package cyvatix.profile.home.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.context.profile.feature.confidentiality.ui.ConfidentialityFragment
import cyvatix.context.profile.feature.faq.ui.FaqFragment
import cyvatix.context.support.ui.SupportFragment
import cyvatix.profile.home.settings.regional.ui.RegionalSettingsHostFragment
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import ru.cyvatix.screen.subscriptionsall.view.AllSubscriptionsFragment
import cyvatix.profile.old.screen.airlines.AirlinesFragment
import cyvatix.context.profile.feature.notification.ui.NotificationSettingsFragment
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.profile.auth.api.domain.entity.LoginStatisticsSource
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset

/**
 * The AppInfo tab's screen: the app's name and version, then the profile's entries, each of which
 * opens its screen over the tabs.
 */
class ProfileFragment : Fragment() {

    /**
     * Looked up at first use, from onCreateView, while the fragment is attached.
     */
    private val dependencies by lazy { getDependenciesProvider(this).find<ProfileFeatureDependencies>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A null version name gives an empty version in the header.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 20f
            setPadding(0, PADDING, 0, PADDING)
            text = "${getString(R.string.app_name)}\n${getString(R.string.app_info_version, version)}"
        })
        // Rows follow entries(): sign-in, premium where available, then the nine overlay screens
        // in their listed order, so there are ten or eleven rows.
        entries().forEach { (label, open) ->
            list.addView(TextView(context).apply {
                textSize = 16f
                setPadding(PADDING, PADDING, PADDING, PADDING)
                setText(label)
                // Each click runs its opener again, so an overlay screen is created anew on every
                // click.
                setOnClickListener { open() }
            })
        }
        // Scrolls because the header and up to eleven rows may not fit on the screen.
        return ScrollView(context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation. The dependencies' own check of premium availability and of
        // the stored shown flag keeps the onboarding from opening again once it is marked.
        dependencies.openPremiumOnboardingOnce()
    }

    /** The profile's entries: a label and what a click opens; premium only where it runs. */
    private fun entries(): List<Pair<Int, () -> Unit>> = listOfNotNull(
        R.string.profile_sign_in to { dependencies.openLogin(LoginStatisticsSource.PROFILE, AuthScreenPreset.General) },
        (R.string.profile_premium_subscription to { dependencies.openSubscriptionProfile() })
            .takeIf { dependencies.isPremiumAvailable },
    ) + screens().map { (label, screen) -> label to { dependencies.appRouter.openOverlay(screen()) } }

    /** The entries that open a screen of the profile over the tabs. */
    private fun screens(): List<Pair<Int, () -> Fragment>> = listOf(
        R.string.profile_notifications to { NotificationSettingsFragment() },
        R.string.profile_regional_settings to { RegionalSettingsHostFragment() },
        R.string.profile_find_ticket to { FindTicketHostFragment() },
        R.string.profile_price_subscriptions to { AllSubscriptionsFragment() },
        R.string.profile_airlines to { AirlinesFragment() },
        R.string.profile_faq to { FaqFragment() },
        R.string.profile_support to { SupportFragment() },
        R.string.profile_confidentiality to { ConfidentialityFragment() },
        R.string.profile_tech_info to { TechInfoFragment() },
    )

    private companion object {
        // In pixels, as setPadding takes them.
        const val PADDING = 32
    }
}
