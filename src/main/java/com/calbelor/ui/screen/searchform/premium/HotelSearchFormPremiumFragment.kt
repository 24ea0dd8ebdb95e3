/*
 * Shows a premium entry-point card on the hotel search form, with its layout and texts chosen from
 * the app type, the user's region, the subscriber state and the hotels tab config. Every value it
 * uses comes from a component obtained through nonConfigurationInstance and is read lazily, once
 * per fragment instance. onCreateView picks the layout from the segmented premium type, or from
 * the app type when no segment is set. onViewCreated then sets the button title, swaps in the free
 * entry-point texts where they apply, and wires the button to open the premium landing.
 */
package com.calbelor.ui.screen.searchform.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import cyvatix.common.ui.button.CyvatixButton
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.context.premium.shared.premiumconfig.domain.model.SegmentedPremiumType
import cyvatix.library.android.dispatcher.BackPressedDispatcher
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.library.nonconfiguration.nonConfigurationInstance

import com.calbelor.core.R
import com.calbelor.strings.R.string as strings
import com.ixdelia.utils.BuildInfo.AppType

internal class HotelSearchFormPremiumFragment : Fragment() {

    /**
     * Built from the dependencies found for HotelSearchFormPremiumDependencies; the first read of
     * any lazy property below triggers this.
     */
    val component: HotelSearchFormPremiumComponent by nonConfigurationInstance {
        DaggerHotelSearchFormPremiumComponent
            .factory()
            .create(getDependenciesProvider().find(HotelSearchFormPremiumDependencies::class))
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking; the shown code reads these only from lifecycle
     * callbacks. Each value is computed once, so a config change made after the first read is not
     * picked up by this instance.
     */
    private val appType: AppType by lazy(LazyThreadSafetyMode.NONE) { component.buildInfo().appType }
    val userRegion: String by lazy(LazyThreadSafetyMode.NONE) { component.getUserRegion().code }
    /**
     * isFreeUserRegion() returns a predicate, which is applied here to the region code.
     */
    val isFreeUserRegion: Boolean by lazy(LazyThreadSafetyMode.NONE) { component.isFreeUserRegion()(userRegion) }
    private val segmentedPremiumType: SegmentedPremiumType? by lazy(LazyThreadSafetyMode.NONE) { component.getHotelsTabConfig().segmentedPremiumType }
    private val discountPercent: Int? by lazy(LazyThreadSafetyMode.NONE) { component.getHotelsTabConfig().discountPercent }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so `view` already holds the inflated layout that the button
        // lookup needs.
        updatePremiumLandingButtonText()

        val isCyvatix = appType == AppType.CYVATIX
        // A BOOKING segment counts as a free entry point for any app type, but a free user region
        // only counts for Cyvatix.
        val isFreeEntryPoint = (isCyvatix && isFreeUserRegion) || (segmentedPremiumType == SegmentedPremiumType.BOOKING)

        if (isFreeEntryPoint) {
            // Looked up as nullable, so a layout without these views is skipped silently instead
            // of failing.
            val cashbackDescription = view.findViewById<TextView?>(R.id.refundInfoTextView)
            cashbackDescription?.text = getString(strings.hl_search_form_tab_free_premium_entry_point_refund)

            val cashbackTitle = view.findViewById<TextView?>(R.id.bookingCardTitle)
            // The title keeps its layout text when no discount is configured; with 15 it is
            // formatted into the percent-cashback string.
            discountPercent?.let { percent ->
                cashbackTitle?.text = getString(strings.hl_search_form_tab_my_percent_cashback, percent)
            }
        }

        view.findViewById<TextView>(R.id.openPremiumLandingButton)?.setOnClickListener(
            object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    component.cashbackOfferNavigator().openLanding()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A set segment overrides the app type; for example, ESCHE gives the non-free Cyvatix
        // layout even in a free user region.
        val layout = if (segmentedPremiumType != null) {
            getLayoutBySegmentedPremiumType()
        } else {
            getLayoutDefault()
        }

        // inflate comes with attachToRoot = false
        return layout?.let { inflater.inflate(it, container, false) }
    }

    /**
     * App types other than Cyvatix and WayAway get no layout, so onCreateView returns null.
     */
    fun getLayoutDefault(): Int? = when (appType) {
        // For Cyvatix, the region decides between the free and the regular entry-point layout.
        AppType.CYVATIX -> if (isFreeUserRegion) {
            R.layout.hl_as_search_from_free_premium_entry_point
        } else {
            R.layout.hl_as_search_from_premium_entry_point
        }
        AppType.WAYAWAY -> R.layout.hl_wa_search_from_premium_entry_point
        else -> null
    }

    @LayoutRes
    fun getLayoutBySegmentedPremiumType(): Int {
        // The else branch covers BOOKING and any other segment, and also null if this is called
        // without the check in onCreateView.
        val layout = when (segmentedPremiumType) {
            SegmentedPremiumType.ESCHE -> R.layout.hl_as_search_from_premium_entry_point
            SegmentedPremiumType.BOOKING_WAYAWAY -> R.layout.hl_wa_search_from_premium_entry_point
            else -> R.layout.hl_as_search_from_free_premium_entry_point
        }
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers a handler for this fragment with an empty body.
        BackPressedDispatcher.addBackPressedDispatcher(this) {
            // nothing to do
        }
    }

    fun updatePremiumLandingButtonText() {
        // With no stored subscriber, the subscription counts as not expired.
        val isExpiredSubscription = component.getSubscriberWithoutUpdate()?.let { user ->
            component.isExpiredPremiumUser()(user)
        } ?: false

        // The expired title is used only in Cyvatix; other app types always get the regular
        // title.
        val isCyvatixWithExpiredSubscription = appType == AppType.CYVATIX && isExpiredSubscription

        @StringRes val buttonTitleRes = if (isCyvatixWithExpiredSubscription) {
            strings.hl_search_form_expired_premium_entry_point_as_button
        } else {
            strings.hl_search_form_premium_entry_point_as_button
        }
        // Does nothing when the view is not created yet or is already destroyed.
        view
            ?.findViewById<CyvatixButton?>(R.id.openPremiumLandingButton)
            ?.setTitle(getString(buttonTitleRes))
    }

    override fun onResume() {
        super.onResume()
        // force a fresh layout pass whenever the screen comes back
        view?.requestLayout()
    }

    companion object {

        fun create(): Fragment = HotelSearchFormPremiumFragment()
    }
}
